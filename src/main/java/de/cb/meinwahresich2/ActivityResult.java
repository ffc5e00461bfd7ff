/*
 * Shows the outcome of a finished quiz or of a stored result, and lets the user share it as a
 * link. onCreate opens the greenDAO database first, then builds the display Result from one of two
 * sources. A QuizPlay from the intent is turned into a Result and saved as a new Ergebnis row. An
 * Ergebnis passed in the intent is mapped back into a Result without saving. The views, toolbar
 * title and share dialog all read the shared result field, so it must be filled before any of them
 * run.
 */
package de.cb.meinwahresich2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;

import de.cb.meinwahresich2.database.DaoMaster;
import de.cb.meinwahresich2.database.DaoSession;
import de.cb.meinwahresich2.database.Ergebnis;
import de.cb.meinwahresich2.database.ErgebnisDao;
import de.cb.meinwahresich2.database.QuizPlay;
import de.cb.meinwahresich2.database.Result;
import de.cb.meinwahresich2.database.User;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Date;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

public class ActivityResult extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView title_a;
    private RoundedImageView login;
    private ImageView background;
    private TextView title, text1, text2;
    private ImageView image;
    private ImageView share_top,share_bottom;
    private LikeView likeView;
    private ProgressBarCircularIndeterminate progress;
    private AdView adView;
    private User user;
    /**
     * Display and share data for the screen, filled by one of the two load methods before the
     * views are bound.
     */
    private Result result;
    private QuizPlay quiz;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Only set when the screen was opened with a stored entry; quiz results are saved instead of
     * kept here.
     */
    private Ergebnis ergebnis;

    private DaoMaster.DevOpenHelper helper;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private ErgebnisDao ergDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_result);

        // The database must be open before the result is loaded, because loadResultFromQuiz
        // inserts through ergDao.
        helper = new DaoMaster.DevOpenHelper(this, "meinwahresich-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        ergDao = daoSession.getErgebnisDao();

        // The quiz is read in both cases, but only the quiz path and saveErgebnis use it.
        quiz = (QuizPlay) getIntent().getSerializableExtra("QUIZ");
        if (getIntent().hasExtra("ERGEBNIS")) {
            ergebnis = (Ergebnis) getIntent().getSerializableExtra("ERGEBNIS");
            // A stored entry is only mapped back, not saved, so reopening it from history adds no
            // duplicate row.
            loadResultFromErgebnis(ergebnis);
        } else loadResultFromQuiz();

        user = new User(this);

        toolbar = findViewById(R.id.toolbar_home);
        if (toolbar != null) {
            title_a = toolbar.findViewById(R.id.toolbar_home_title);
            this.setSupportActionBar(toolbar);
            // Depends on result having been set above; moving the load below this line would make
            // result null here.
            title_a.setText(result.getName());
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            login = toolbar.findViewById(R.id.toolbar_home_login);
            // The thumbnail button is hidden, so its listener only matters if something makes it
            // visible again.
            login.setVisibility(View.GONE);
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "THUMB" transition name pairs this view with the login screen's shared
                    // element.
                    Pair<View, String> pair1 = Pair.create((View) login, "THUMB");
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(ActivityResult.this, pair1);
                    ActivityCompat.startActivity(ActivityResult.this, new Intent(
                            ActivityResult.this, ActivityLogin.class), options.toBundle());
                }
            });
        }

        background = findViewById(R.id.result_background);
        title = findViewById(R.id.result_headline);
        text1 = findViewById(R.id.result_text_first);
        text2 = findViewById(R.id.result_text_sec);
        image = findViewById(R.id.result_image);
        share_top = findViewById(R.id.result_share_top);
        share_bottom = findViewById(R.id.result_share_bottom);
        likeView = findViewById(R.id.result_like);
        progress = findViewById(R.id.result_progress);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Matches the transition name used for the shared result image, so the entering animation
        // can find this view.
        ViewCompat.setTransitionName(image, "ERGIMG");

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // The background is only loaded when a URL exists, while the result image below is loaded
        // unconditionally.
        if (result.getBackgroundUrl() != null) {
            Glide.with(this)
                    .load(result.getBackgroundUrl())
                    .transition(withCrossFade())
                    .into(background);
        }

        title.setText(result.getqTextHeadline());
        text1.setText(result.getqText1());
        text2.setText(result.getqText2());
        Glide.with(this)
                .load(result.getqTextImage())
                .transition(withCrossFade())
                .into(image);

        likeView.setObjectIdAndType("https://www.facebook.com/examplequizpage", LikeView.ObjectType.PAGE);
        likeView.setVisibility(View.GONE);

        share_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        share_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               share();
            }
        });
    }

    /**
     * Both share buttons go through here; it currently always shares without asking about login.
     */
    private void share(){
        shareWithout();
    }

    private void shareWithout() {
        // The spinner stays visible while the share dialog is open and is hidden in
        // onActivityResult when the dialog returns.
        progress.setVisibility(View.VISIBLE);

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(result.getOgTitle())
                    .setContentDescription(result.getOgDesc())
                    .setContentUrl(Uri.parse(result.getOgImage()))
                    .build();
            // The link shared is the ogImage value, which loadResultFromQuiz builds as a share
            // page URL from the quiz and result ids.
            shareDialog.show(linkContent);
        } else {
            // When no share dialog can be shown, nothing returns through onActivityResult, so the
            // spinner has to be hidden here.
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Yes opens the login screen; No closes the dialog and goes straight on to sharing without
     * login.
     */
    private void showLogin() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.result_login));
        alert.setPositiveButton(R.string.generell_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent i = new Intent(ActivityResult.this, ActivityLogin.class);
                startActivity(i);
            }
        });
        alert.setNegativeButton(R.string.generell_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                shareWithout();
            }
        });
        alert.show();
    }

    /**
     * Puts the user's thumbnail into the toolbar login view; user must already be created.
     */
    private void loadToolbar() {
        Glide.with(this)
                .load(user.getThumb())
                .transition(withCrossFade())
                .into(login);
    }

    /**
     * Builds the display Result from the quiz result and saves it. The local result is the quiz's
     * own entry, while this.result is the new object that onCreate uses.
     */
    private Result loadResultFromQuiz() {
        Result result = quiz.getResult();

        // Without the like-button placeholder the whole text is the first part.
        String text1 = result.getqText();
        String text2 = "";

        this.result = new Result();
        this.result.setName(quiz.getName());
        this.result.setBackgroundUrl(quiz.getQuizBackground());

        // The text is split around the embedded like-button placeholder
        if (result.getqText().contains("{flikebutton}")) {
            // Cuts at the first "{" and after the last "}", so for "abc{flikebutton}def" text1 is
            // "abc" and text2 is "def". Any other braces in the text widen the cut.
            text1 = result.getqText().substring(0, result.getqText().indexOf("{"));
            text2 = result.getqText().substring(result.getqText().lastIndexOf("}") + 1);
        }

        // Replaces the placeholder with the score, so "X {user_fragen} Y" with 7 points becomes "X
        // 7 Y". The share title below gets the same replacement.
        this.result.setqTextHeadline(result.getqTextHeadline().replaceAll("\\{user_fragen\\}", quiz.getPoints() + ""));
        this.result.setqText1(text1);
        this.result.setqText2(text2);
        this.result.setqTextImage(result.getqTextImage());
        this.result.setOgTitle(result.getOgTitle().replaceAll("\\{user_fragen\\}", quiz.getPoints() + ""));
        this.result.setOgDesc(result.getOgDesc());
        this.result.setOgImage("https://www.quiz-site.example/fshare/" + quiz.getId() + "/" + result.getId() + "/");

        if(quiz.getIsWissenstest()){
            // Knowledge tests overwrite the share URL set just above with a different path, using
            // the same quiz id and result id.
            this.result.setOgImage("https://www.quiz-site.example/wissen/share/96675TRPeu/" + quiz.getId() + "/" + quiz.getResult().getId() + "/");
        }

        // Each call inserts a new row, so the quiz path stores one history entry every time the
        // screen is created this way.
        saveErgebnis(this.result);

        // onCreate ignores the return value and relies on this.result instead.
        return this.result;
    }

    /**
     * Reverses the field mapping of saveErgebnis; for example, the stored result text becomes the
     * headline and the share URL becomes ogImage.
     */
    private Result loadResultFromErgebnis(Ergebnis ergebnis) {
        result = new Result();
        result.setName(ergebnis.getTitle());
        result.setBackgroundUrl(ergebnis.getBackgroundUrl());
        result.setqTextHeadline(ergebnis.getResult());
        result.setqText1(ergebnis.getDescription());
        result.setqText2(ergebnis.getDescription2());
        result.setqTextImage(ergebnis.getPicture());
        result.setOgTitle(ergebnis.getShareTitle());
        result.setOgDesc(ergebnis.getShareDescription());
        result.setOgImage(ergebnis.getShareUrl());
        return result;
    }

    private void saveErgebnis(Result erg) {
        Ergebnis ergebnis = new Ergebnis();
        ergebnis.setTitle(erg.getName());
        ergebnis.setBackgroundUrl(erg.getBackgroundUrl());
        ergebnis.setResult(erg.getqTextHeadline());
        ergebnis.setDescription(erg.getqText1());
        ergebnis.setDescription2(erg.getqText2());
        ergebnis.setPicture(erg.getqTextImage());
        ergebnis.setShareTitle(erg.getOgTitle());
        ergebnis.setShareDescription(erg.getOgDesc());
        ergebnis.setShareUrl(erg.getOgImage());
        // The time stamp is the moment of saving, not the moment the quiz was played.
        ergebnis.setDate(new Date());
        // The sponsor text comes from the quiz rather than from erg, so this needs quiz to be set.
        ergebnis.setSponsor_text(quiz.getSponsoredText());

        ergDao.insert(ergebnis);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the share dialog's result to the SDK callback manager, then hides the spinner
        // that shareWithout showed.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        progress.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the helper also closes the database opened in onCreate.
        helper.close();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump's interceptors apply to every view inflated in this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
