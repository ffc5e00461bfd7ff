/*
 * Plays one quiz, passed in as a serialized QuizPlay under the extra "QUIZ", with one question per
 * pager page. Setup that needs measured sizes waits for the first global layout of the question
 * text. It then sizes the text, creates the pager adapter and wires a page listener that keeps the
 * counter and question text in step with the page. A fast quiz is a single page showing the quiz
 * description. Back moves one page back; the adapter's goForward moves on or, past the last page,
 * opens the result screen if the quiz reports all questions answered.
 */
package de.cb.meinwahresich2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.cb.meinwahresich2.database.Question;
import de.cb.meinwahresich2.database.QuizPlay;
import de.cb.meinwahresich2.push.Ad;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActivityQuiz extends AppCompatActivity {

    /**
     * Shared with the adapter and the page listener, and handed on to the result screen in
     * goForward.
     */
    private QuizPlay quiz;

    private Toolbar toolbar;
    private TextView title;

    private ImageView background;
    private TextView question;
    private TextView count;
    private TextView all;

    private ViewPager pager;
    /**
     * Created only inside the first layout pass, so it is null until then.
     */
    public ScreenSlidePagerAdapter mPagerAdapter;

    private AdView adView;

    private Ad ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        Intent intent = getIntent();

        // Cast back to QuizPlay; this same object is later put into the intent for ActivityResult.
        quiz = (QuizPlay) intent.getSerializableExtra("QUIZ");

        ad = new Ad(this);
        // Loaded up front so the interstitial can be shown when the quiz ends in goForward.
        ad.loadInterstital();

        toolbar = findViewById(R.id.toolbar_home);

        if (toolbar != null) {
            title = toolbar.findViewById(R.id.toolbar_home_title);
            setSupportActionBar(toolbar);
            // Names the title for a shared-element transition.
            ViewCompat.setTransitionName(title, "TV");
            title.setText(quiz.getName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        pager = findViewById(R.id.quiz_pager);
        count = findViewById(R.id.question_count);
        all = findViewById(R.id.question_count_all);
        question = findViewById(R.id.question_question);
        background = findViewById(R.id.question_background);
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // Without a background URL the background view keeps what the layout gives it.
        if (quiz.getQuizBackground() != null) {
            Glide.with(this)
                    .load(quiz.getQuizBackground())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(background);
        }

        // Deferred until layout because measureLines divides by the question view's width, which
        // is zero before layout.
        question.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        ViewTreeObserver obs = question.getViewTreeObserver();

                        // Fast quizzes keep the layout's line settings, since their text is the
                        // quiz description.
                        if (!quiz.isFastQuiz()) {
                            // one line more than measured, at most 5
                            int lines = measureLines() + 1;
                            if (lines > 5) {
                                lines = 5;
                            }
                            question.setLines(lines);
                            question.setMaxLines(lines);
                            // Lets longer questions scroll inside the fixed line count.
                            question.setMovementMethod(new ScrollingMovementMethod());
                        }
                        // Building the adapter here, after sizing, means the pager has no pages
                        // until the first layout pass.
                        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
                        pager.setAdapter(mPagerAdapter);

                        ViewPager.OnPageChangeListener pageChangelistener = new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Each question starts unscrolled.
                                question.scrollTo(0, 0);
                                count.setText("" + (position + 1));
                                // Replaces the "all" token in the label's current text with the
                                // page count, so a text containing all shows 12 in its place for
                                // twelve questions. Once replaced, the token is gone and later
                                // calls change nothing.
                                all.setText(all.getText().toString().replaceAll("all", "" + mPagerAdapter.getCount()));

                                if (!quiz.isFastQuiz()) {
                                    question.setText(quiz.getQuestionList().get(position).getQuestion());
                                } else {
                                    question.setText(quiz.getMeta_desc());
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        };

                        pager.setOnPageChangeListener(pageChangelistener);

                        // The page listener does not fire for the initial page, so page 1 is set
                        // up by hand here.
                        count.setText("1");
                        all.setText(all.getText().toString().replaceAll("all", "" + mPagerAdapter.getCount()));

                        if (!quiz.isFastQuiz()) {
                            question.setText(quiz.getQuestionList().get(0).getQuestion());
                        } else {
                            question.setText(quiz.getMeta_desc());
                        }

                        // Unregister layout observer
                        obs.removeGlobalOnLayoutListener(this);
                    }
                });
    }

    private void goBack() {
        // On page 0 back leaves the quiz; on any other page it only steps one page back.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else {
            finish();
        }
    }

    /**
     * Estimates the lines the longest question needs, so one fixed line count fits every page. It
     * measures the single-line pixel width with a paint at the view's text size and divides it by
     * the view width in whole numbers. For example, 1000 px over 300 px gives 3, which
     * onGlobalLayout raises to 4.
     */
    private int measureLines() {
        Question longestQuestion = quiz.getLongestQuestion();
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(question.getTextSize());
        textPaint.getTextBounds(longestQuestion.getQuestion(), 0, longestQuestion.getQuestion().length(), bounds);
        int width = (int) Math.ceil(bounds.width());
        return (int) Math.ceil(width / question.getWidth());
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Normal quizzes get one fragment per question, at the same index as in the question
            // list.
            if (!quiz.isFastQuiz()) {
                return FragmentNormalQuiz.newInstance(quiz.getQuestionList().get(position));
            } else {
                // A fast quiz has one page holding the whole quiz.
                return FragmentFastQuiz.newInstance(quiz);
            }
        }

        @Override
        public int getCount() {
            if (quiz.isFastQuiz()) {
                // Matches getItem: a fast quiz always has exactly one page.
                return 1;
            }

            return quiz.getQuestionList().size();
        }

        public void goForward() {
            // On any page but the last, this only advances the pager.
            if (pager.getCurrentItem() < getCount() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {

                // On the last page the result screen opens only when quiz.allAnswered() is true;
                // otherwise a message is shown and the pager stays where it is.
                if (quiz.allAnswered()) {
                    Intent intent = new Intent(ActivityQuiz.this, ActivityResult.class);
                    intent.putExtra("QUIZ", quiz);
                    startActivity(intent);
                    // Finishing removes the quiz from the back stack, so going back from the
                    // result does not return to it.
                    finish();

                    // The interstitial loaded in onCreate is shown after the result screen has
                    // been started.
                    ad.showInterstital();
                } else {
                    Toast.makeText(ActivityQuiz.this, getString(R.string.quiz_notanswered), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
