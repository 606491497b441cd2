/*
 * Alert dialog fragment whose title, message, button label and finish flag all come from the
 * argument bundle that newInstance attaches. DialogOkListener reads the same bundle when the
 * button is pressed.
 */
package com.dorrobex.feed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public final class MessageDialogFragment extends BaseDialogFragment
{
  /**
   * The empty public constructor lets the system recreate the fragment, together with its saved
   * arguments.
   */
  public MessageDialogFragment()
  {
  }

  public static MessageDialogFragment newInstance(Bundle args)
  {
    MessageDialogFragment fd = new MessageDialogFragment();
    fd.setArguments(args);
    return fd;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Bundle arguments = getArguments();
    return new AlertDialog.Builder(currentActivity())
      .setTitle(arguments.getString("title"))
      .setMessage(arguments.getString("message"))
      .setPositiveButton(arguments.getString("btnText"), new DialogOkListener(this, arguments))
      .create();
  }
}
