/*
 * Builds the app's main screen: a toolbar, a navigation drawer whose entries swap fragments into
 * one content area or open outside apps, and an ad banner. onCreate opens the local quiz database,
 * wires every drawer entry to one shared click listener and selects the newest-quizzes entry. It
 * then starts a download of the quiz list. The HTTP response is parsed on a background AsyncTask,
 * stored through the quiz DAO, and the outcome is posted on the event bus as EventQuizzesLoaded.
 * The bus registration and the database helper opened in onCreate are released again in onDestroy.
 */
package de.cb.meinwahresich2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;

import cz.msebera.android.httpclient.Header;

import de.cb.meinwahresich2.bus.BusProvider;
import de.cb.meinwahresich2.bus.EventQuizzesLoaded;
import de.cb.meinwahresich2.database.DaoMaster;
import de.cb.meinwahresich2.database.DaoSession;
import de.cb.meinwahresich2.database.Quiz;
import de.cb.meinwahresich2.database.QuizDao;
import de.cb.meinwahresich2.database.User;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the drawer navigation and owns the database session that the background parse task writes
 * into.
 */
public class MainActivity extends AppCompatActivity {

	private Toolbar toolbar;
	private DrawerLayout mDrawerLayout;

	/**
	 * Links the drawer to the toolbar's navigation icon, so it must receive the options,
	 * post-create and configuration callbacks forwarded below.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	// Menüpunkte
	private RelativeLayout newest, top, women, men, animals, wissen, fun, results, rate, feedback, impressum, facebook;
	/**
	 * Shown while quizzes are downloading and parsing, and hidden again on either outcome.
	 */
	private ProgressBarCircularIndeterminate progress;
	private AdView adView;

	private User user;

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	/**
	 * Used from the background task's doInBackground, so it must be set before
	 * loadQuizzesFromServer is called.
	 */
	private QuizDao quizDao;
	private DaoMaster.DevOpenHelper helper;
	private SQLiteDatabase db;

	private TextView title;
	private RoundedImageView login;

	// OnClickListener für die gesamten ListItems
	private View.OnClickListener menu_click = new View.OnClickListener() {

		// Compares the clicked view against each stored entry in turn with separate if statements,
		// so exactly one branch runs for a drawer entry. After any branch, including the ones that
		// launch other apps, the drawer is closed.
		@Override
		public void onClick(final View v) {
			// A fragment already known to the manager under this tag is reused instead of being
			// created again, so it keeps its state. Every category branch follows the same pattern
			// with its own tag and argument.
			if (v.equals(newest)) {
				FragmentChoose fc = (FragmentChoose) getSupportFragmentManager().findFragmentByTag("NEWEST");
				if (fc == null)
					fc = FragmentChoose.newInstance(-1);

				// replace removes whatever fragment currently sits in content_frame; commit
				// schedules the change rather than applying it at once.
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fc, "NEWEST").commit();
				title.setText(R.string.menu_new);
			}

			if (v.equals(top)) {
				FragmentChoose fc = (FragmentChoose) getSupportFragmentManager().findFragmentByTag("TOP");
				if (fc == null)
					fc = FragmentChoose.newInstance(2);

				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fc, "TOP").commit();
				title.setText(R.string.menu_top);
			}

			if (v.equals(women)) {
				FragmentChoose fc = (FragmentChoose) getSupportFragmentManager().findFragmentByTag("WOMEN");
				if (fc == null)
					fc = FragmentChoose.newInstance(3);

				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fc, "WOMEN").commit();
				title.setText(R.string.menu_women);
			}

			if (v.equals(men)) {
				FragmentChoose fc = (FragmentChoose) getSupportFragmentManager().findFragmentByTag("MEN");
				if (fc == null)
					fc = FragmentChoose.newInstance(4);

				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fc, "MEN").commit();
				title.setText(R.string.menu_men);
			}

			if (v.equals(animals)) {
				FragmentChoose fc = (FragmentChoose) getSupportFragmentManager().findFragmentByTag("ANIMALS");
				if (fc == null)
					fc = FragmentChoose.newInstance(6);

				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fc, "ANIMALS").commit();
				title.setText(R.string.menu_animals);
			}

			if (v.equals(wissen)) {
				FragmentChoose fc = (FragmentChoose) getSupportFragmentManager().findFragmentByTag("WISSEN");
				if (fc == null)
					fc = FragmentChoose.newInstance(7);

				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fc, "WISSEN").commit();
				title.setText(R.string.menu_wissen);
			}

			if (v.equals(fun)) {
				FragmentChoose fc = (FragmentChoose) getSupportFragmentManager().findFragmentByTag("FUN");
				if (fc == null)
					fc = FragmentChoose.newInstance(5);

				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fc, "FUN").commit();
				title.setText(R.string.menu_fun);
			}

			// The results and imprint branches follow the same tag-reuse pattern, but with their
			// own fragment types and no argument.
			if (v.equals(results)) {
				FragmentResult fr = (FragmentResult) getSupportFragmentManager().findFragmentByTag("ERG");
				if (fr == null)
					fr = new FragmentResult();

				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fr, "ERG").commit();
				title.setText(R.string.menu_results);
			}

			// Opens the link with whatever app handles ACTION_VIEW for it.
			if (v.equals(rate)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=de.cb.meinwahresich2"));
				startActivity(i);
			}

			if (v.equals(facebook)) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/pages/quiz-app"));
				startActivity(i);
			}

			// Sends an empty body; sendMail handles the case where no mail app exists.
			if (v.equals(feedback)) {
				sendMail("info@quizapp.example", "Feedback Mein wahres Ich Android", "");
			}

			if (v.equals(impressum)) {
				FragmentImpressum fi = (FragmentImpressum) getSupportFragmentManager().findFragmentByTag("IMP");
				if (fi == null)
					fi = new FragmentImpressum();

				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fi, "IMP").commit();
				title.setText(R.string.menu_impressum);
			}

			mDrawerLayout.closeDrawers();
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Registered here and unregistered in onDestroy, so bus events reach this activity only
		// between those two calls.
		BusProvider.getInstance().register(this);

		MobileAds.initialize(this, getString(R.string.ADMOB_ID));

		// The DAO chain runs in this order: helper, writable database, master, session and finally
		// quizDao. The quiz download at the end of onCreate needs quizDao to be ready.
		helper = new DaoMaster.DevOpenHelper(this, "meinwahresich-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();

		quizDao = daoSession.getQuizDao();

		user = new User(this);

		// Toolbar einstellen
		toolbar = findViewById(R.id.toolbar_home);
		// The title and login views are looked up only when the layout has this toolbar.
		if (toolbar != null) {
			title = toolbar.findViewById(R.id.toolbar_home_title);
			setSupportActionBar(toolbar);

			login = toolbar.findViewById(R.id.toolbar_home_login);
			// The login thumbnail starts hidden.
			login.setVisibility(View.GONE);

			login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Tags the login view with the shared-element name "THUMB", so the transition
					// animates it into the view with the same name in ActivityLogin.
					Pair<View, String> p1 = Pair.create((View) login, "THUMB");
					ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(MainActivity.this, p1);

					ActivityCompat.startActivity(MainActivity.this, new Intent(MainActivity.this, ActivityLogin.class), options.toBundle());
				}
			});
		}

		mDrawerLayout = findViewById(R.id.drawer_layout);
		// Both accessibility descriptions, for open and for close, use the app name.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {

			@Override
			public void onDrawerOpened(final View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};
		// Passes drawer slide and open/close events to the toggle, so the navigation icon follows
		// the drawer.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Menüitems
		newest = mDrawerLayout.findViewById(R.id.menu_new);
		top = mDrawerLayout.findViewById(R.id.menu_top);
		women = mDrawerLayout.findViewById(R.id.menu_women);
		men = mDrawerLayout.findViewById(R.id.menu_men);
		animals = mDrawerLayout.findViewById(R.id.menu_animals);
		wissen = mDrawerLayout.findViewById(R.id.menu_wissen);
		fun = mDrawerLayout.findViewById(R.id.menu_fun);
		results = mDrawerLayout.findViewById(R.id.menu_results);

		progress = findViewById(R.id.main_progress);

		rate = mDrawerLayout.findViewById(R.id.menu_rate);
		facebook = mDrawerLayout.findViewById(R.id.menu_fb);
		feedback = mDrawerLayout.findViewById(R.id.menu_feedback);
		impressum = mDrawerLayout.findViewById(R.id.menu_impressum);

		// Werbebanner
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Click Listener setzen
		newest.setOnClickListener(menu_click);
		top.setOnClickListener(menu_click);
		women.setOnClickListener(menu_click);
		men.setOnClickListener(menu_click);
		animals.setOnClickListener(menu_click);
		wissen.setOnClickListener(menu_click);
		fun.setOnClickListener(menu_click);
		results.setOnClickListener(menu_click);

		rate.setOnClickListener(menu_click);
		feedback.setOnClickListener(menu_click);
		facebook.setOnClickListener(menu_click);
		impressum.setOnClickListener(menu_click);

		// Runs menu_click at once, the same way a tap would, so the first screen shows the newest
		// quizzes with the matching title.
		newest.performClick();

		// Started after all views are bound, because the response callbacks touch progress.
		loadQuizzesFromServer();

	}

	/**
	 * Shows the spinner and sends an authenticated GET to the quizzes endpoint. On failure it
	 * hides the spinner and posts a false EventQuizzesLoaded. On success it only passes the raw
	 * text on, so the spinner stays visible until the parse task finishes.
	 */
	private void loadQuizzesFromServer() {
		progress.setVisibility(View.VISIBLE);

		final AsyncHttpClient client = new AsyncHttpClient();
		client.setBasicAuth("app", "YOUR_API_PASSWORD");
		client.get(getString(R.string.api_quizzes), new TextHttpResponseHandler() {

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final String response, final Throwable throwable) {
				Log.e("MWI:", "ERROR DOWNLOAD FROM SERVER: " + throwable.toString());
				progress.setVisibility(View.GONE);
				BusProvider.getInstance().post(new EventQuizzesLoaded(false));
			}

			@Override
			public void onSuccess(final int statusCode, final Header[] headers, final String response) {
				new workQuizzesFromServer(response).execute();
			}
		});
	}

	/**
	 * Parses the response and writes it to the database inside doInBackground, off the UI thread.
	 * onPostExecute then runs on the UI thread to hide the spinner and report the outcome.
	 */
	private class workQuizzesFromServer extends AsyncTask<Void, Void, ArrayList<Quiz>> {

		private String resp;
		private ArrayList<Quiz> qList;

		public workQuizzesFromServer(final String resp) {
			this.resp = resp;
		}

		@Override
		protected void onPreExecute() {
			// A fresh list for each task instance, built on the UI thread before doInBackground
			// starts.
			qList = new ArrayList<>();
		}

		@Override
		protected ArrayList<Quiz> doInBackground(final Void... params) {
			try {
				// The response must have a top-level "data" object holding both "quizzes" and
				// "quizzes_fast". If any of these is missing, a JSONException is thrown before
				// either loop runs. Nothing is stored then, and null is returned.
				JSONObject json = new JSONObject(resp).getJSONObject("data");

				// Both arrays are read before either loop runs, so a missing "quizzes_fast" stops
				// the task before anything is added or stored.
				JSONArray arr = json.getJSONArray("quizzes");
				JSONArray arrFast = json.getJSONArray("quizzes_fast");

				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonQ = arr.getJSONObject(i);
					Quiz q = new Quiz();
					// optInt and optString do not throw on missing keys: they return 0 and ""
					// instead. For example, an entry without "id2" is stored with id2 0.
					q.setQuizId(jsonQ.optInt("id"));
					q.setId2(jsonQ.optInt("id2"));
					q.setName(jsonQ.optString("name"));
					q.setMetaTitle(jsonQ.optString("meta_title"));
					q.setMetaDesc(jsonQ.optString("meta_desc"));
					q.setBildUrl(jsonQ.optString("bild_url"));
					q.setKat(jsonQ.optString("kat"));
					q.setDatumFromServer(jsonQ.optString("datum"));
					q.setType(jsonQ.optInt("type"));
					q.setQuizArt(jsonQ.optString("quiz_art"));
					q.setSponsor_text(jsonQ.optString("sponsor_text"));

					qList.add(q);
				}

				// Fast quizzes use the same field mapping and are appended after the regular ones
				// in the same list.
				for (int i = 0; i < arrFast.length(); i++) {
					JSONObject jsonQ = arrFast.getJSONObject(i);
					Quiz q = new Quiz();
					q.setQuizId(jsonQ.optInt("id"));
					q.setId2(jsonQ.optInt("id2"));
					q.setName(jsonQ.optString("name"));
					q.setMetaTitle(jsonQ.optString("meta_title"));
					q.setMetaDesc(jsonQ.optString("meta_desc"));
					q.setBildUrl(jsonQ.optString("bild_url"));
					q.setKat(jsonQ.optString("kat"));
					q.setDatumFromServer(jsonQ.optString("datum"));
					q.setType(jsonQ.optInt("type"));
					q.setQuizArt(jsonQ.optString("quiz_art"));
					q.setSponsor_text(jsonQ.optString("sponsor_text"));

					qList.add(q);
				}
				// Writes the whole list in one transaction. Rows whose key already exists are
				// overwritten instead of duplicated, so a repeated download refreshes the stored
				// quizzes.
				quizDao.insertOrReplaceInTx(qList);

			} catch (Exception e) {
				// This catch covers both JSON and database errors. Returning null is what
				// onPostExecute reports as a failure.
				Log.e("MWI:", "ERROR PARSING FROM SERVER: " + e.toString());
				return null;
			}
			return qList;
		}

		@Override
		protected void onPostExecute(final ArrayList<Quiz> result) {
			progress.setVisibility(View.GONE);
			// Only null counts as failure. An empty list still posts true; for example, a response
			// with both arrays empty inserts nothing and reports success.
			BusProvider.getInstance().post(new EventQuizzesLoaded(result != null));
		}
	}

	/**
	 * The type message/rfc822 limits the chooser to apps that handle mail. If no app can take the
	 * intent, a short toast is shown instead of letting the exception escape.
	 */
	private void sendMail(final String to, final String subject, final String message) {
		Intent mail = new Intent(Intent.ACTION_SEND);
		mail.setType("message/rfc822");
		mail.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		mail.putExtra(Intent.EXTRA_SUBJECT, subject);
		mail.putExtra(Intent.EXTRA_TEXT, message);
		try {
			startActivity(Intent.createChooser(mail, "Mail Senden"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Kein Mailclient installiert.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Lets the toggle consume taps on the navigation icon before the default menu handling
		// runs.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the toggle's icon and drawer handling in step after a rotation or other
		// configuration change.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open start drawer. Only when the drawer is already closed does the
		// default back handling run.
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawers();
			return;
		}

		super.onBackPressed();
	}

	@Override
	protected void attachBaseContext(final Context newBase) {
		// Wraps the base context with ViewPump, so its interceptors apply to every view this
		// activity inflates.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	private void loadToolbar() {
		// Loads the user's thumbnail into the login view with a cross-fade. Glide ties the request
		// to this activity's lifecycle.
		Glide.with(this).load(user.getThumb()).transition(DrawableTransitionOptions.withCrossFade())
				.into(login);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		BusProvider.getInstance().unregister(this);
		// Closes the database that the helper opened in onCreate.
		helper.close();
	}

}
