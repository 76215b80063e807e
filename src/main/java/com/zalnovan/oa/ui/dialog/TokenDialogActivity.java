/*
 * Shows a dialog-styled screen with one button that logs the user out and returns to login. The
 * button clears the stored user id and token and the in-memory user, closes every activity the app
 * manager tracks, and starts the login screen in a new task.
 */
package com.zalnovan.oa.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.R;
import com.zalnovan.oa.base.AppActivityManager;
import com.zalnovan.oa.ui.LoginActivity;
import com.zalnovan.oa.utils.SharedPref;

public class TokenDialogActivity extends AppCompatActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Touching outside the window does not close it, so the button is the only way to leave.
    setFinishOnTouchOutside(false);
    setContentView(R.layout.dialog_activity_message_single_button);
    findViewById(R.id.btn_dialog_activity_message_single)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SharedPref.setString("UserID", "");
            SharedPref.setString("Token", "");
            AppContext.getInstance().setUser(null);

            // All tracked activities are finished before login starts, so login is left as the
            // only screen.
            AppActivityManager.getAppManager().finishAllActivity();
            Intent intent = new Intent(TokenDialogActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
          }
        });
  }

  /**
   * Left empty so the back key is ignored and the logout step cannot be skipped.
   */
  @Override
  public void onBackPressed() {

  }
}
