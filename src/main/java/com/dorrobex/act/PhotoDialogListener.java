package com.dorrobex.act;

import android.content.DialogInterface;
import android.os.Environment;

final class PhotoDialogListener implements DialogInterface.OnClickListener {

    final MyPhotoAct activity;

    PhotoDialogListener(MyPhotoAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // The positive button needs mounted external storage. It takes a photo only then,
            // and otherwise posts 103.
            case DialogInterface.BUTTON_POSITIVE: { // 需要外部存储
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    MyPhotoAct.takePhoto(this.activity);
                }else {
                    this.activity.handler.sendEmptyMessage(103);
                }
                break;
            }

            default: {
                // Every other button picks from the album.
                MyPhotoAct.pickPhoto(this.activity);
                break;
            }
        }
    }

}
