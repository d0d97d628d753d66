// Stand-in for the phone-number sign-in screen (package pages), which the first commit calls but does not contain:
// sign-in and billing are not rebuilt. A plain screen that says so; it never signs in or
// subscribes (it sets neither LOGGED nor SUBSCRIBED).
package pages;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LoginphoneActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("ورود با شماره تلفن در این نسخه نیست.");
        setContentView(text);
    }
}
