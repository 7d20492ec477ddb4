/*
 * Cancel handler for the APK-exists dialog; it only dismisses the dialog and does nothing with the
 * file.
 */
package com.dalvevo.singlegamesdk.ui;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

      final ApkExistDialogTask parent ;
      final Dialog dialog;

      CancelClickListener(final ApkExistDialogTask parent,final Dialog dialog)
      {
          this.parent = parent;
          this.dialog = dialog;
      }

      public void onClick(View arg0)
      {
    	  dialog.dismiss();
      }


}
