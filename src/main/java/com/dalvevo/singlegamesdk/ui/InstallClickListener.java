/*
 * Install handler for the APK-exists dialog: it installs the file by name with the dialog task's
 * StatusInfo, then dismisses the dialog.
 */
package com.dalvevo.singlegamesdk.ui;

import android.app.Dialog;
import android.view.View;

import com.dalvevo.singlegamesdk.util.Tools;

final class InstallClickListener implements android.view.View.OnClickListener {//对话框的安装按钮点击监听

      final ApkExistDialogTask parent ;
      final Dialog dialog;

      InstallClickListener(final ApkExistDialogTask parent, final Dialog dialog){
          this.parent = parent;
          this.dialog = dialog;//对话框
      }

      public void onClick(View arg0)
      {
      	Tools.installApk(parent.activity, parent.apkFile.getName(),parent.statusInfo);
    	dialog.dismiss();

      }


}
