/*
 * Handles the positive button of MessageDialogFragment's alert and finishes the hosting activity
 * when the dialog arguments ask for it.
 */
package com.dorrobex.feed;

import android.content.DialogInterface;
import android.os.Bundle;

final class DialogOkListener
  implements DialogInterface.OnClickListener
{
  final MessageDialogFragment dialogFragment;
  final Bundle arguments;

  DialogOkListener(MessageDialogFragment dialogFragment, Bundle arguments)
  {
    this.dialogFragment = dialogFragment;
    this.arguments = arguments;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // getBoolean returns false for a missing "needFinish" key, so the activity stays open by
    // default.
    if (arguments.getBoolean("needFinish")) {
      dialogFragment.currentActivity().finish();
    }
  }
}
