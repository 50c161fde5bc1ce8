/*
 * Sign-in screen that shows either a login panel or a logout panel, depending on whether
 * GMSessionManager reports a valid session. The login button posts the typed credentials through
 * GMTimestampLoginController. onLoginSucceeded and the logout button switch the panels back and
 * forth. The action-bar dropdown, title and home button are handled the same way as in the content
 * screens.
 */
package ch.ellevio.ringier.edelweiss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ch.ellevio.ringier.edelweiss.gm.login.GMLoginActivity;
import ch.ellevio.ringier.edelweiss.gm.login.GMTimestampLoginController;
import ch.ellevio.ringier.edelweiss.gm.utils.GMConfigNavigation;
import ch.ellevio.ringier.edelweiss.session.GMSessionManager;

import com.actionbarsherlock.view.MenuItem;

public class LoggerActivity extends GMLoginActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logger);

		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnLogout).setOnClickListener(this);
		// The layout's own panel visibility applies unless a session is already valid, in which
		// case the logout panel replaces the login one.
		if(GMSessionManager.getInstance(null, null).isCurrentSessionValid()){
			findViewById(R.id.llayLogin).setVisibility(View.GONE);
			findViewById(R.id.llayLogout).setVisibility(View.VISIBLE);
		}

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(topCategory.getTitle());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the category dropdown with the top category selected, then hides the title in
		// the shared GMConfigNavigation, so the read on the next line uses that setting.
		if(activityPreparator != null){
			addListMenuForNavigation(topCategory.getTitle());
			GMConfigNavigation.getConfigNavigation().setTitleStateContentActivity(false);
		}
		getSupportActionBar().setDisplayShowTitleEnabled(GMConfigNavigation.getConfigNavigation().getTitleStateContentActivity());
	}


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnLogin){
			String login = ((EditText)findViewById(R.id.login)).getText().toString();
			String pwd = ((EditText)findViewById(R.id.pwd)).getText().toString();

			// matches("") is true only for an empty string, so both fields must contain at least
			// one character; input made only of spaces still passes, and empty input does nothing.
			if(!login.matches("") && !pwd.matches("")){
				String url = "https://www.mag.example/scripts/mobile/login/login.php";
				// The credentials go into the inherited httpPostList under fixed keys, so a retry
				// overwrites the previous values.
				httpPostList.put("username", login);
				httpPostList.put("password", pwd);
				GMTimestampLoginController loginController = new GMTimestampLoginController(url, httpPostList, this, login);
				loginController.execute();
			}
			
		}else if(v.getId() == R.id.btnLogout){
			// Logging out ends the session and restores the login panel without leaving the
			// screen.
			GMSessionManager.getInstance(null, null).disconnectCurrentSession();
			findViewById(R.id.llayLogin).setVisibility(View.VISIBLE);
			findViewById(R.id.llayLogout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoginSucceeded() {
		findViewById(R.id.llayLogin).setVisibility(View.GONE);
		findViewById(R.id.llayLogout).setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoginFailed(int statusCode) {
		Toast.makeText(this, "Erreur lors de la connexion, veuillez r\ufffdessayer.", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home clears every activity above the home activity and finishes this one; the item is
		// still passed to the superclass afterwards.
		if(item.getItemId() == android.R.id.home){
			Intent home = GMConfigNavigation.getConfigNavigation().getHomeActivity();
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}
}
