/*
 * Shows a searchable list of quizzes read from the local database, optionally limited to one
 * category, and opens a chosen quiz after fetching its full content from the server. onCreateView
 * opens the database, builds the list with a search header and starts loadQuizzesAsync. That task,
 * rerun on every EventQuizzesLoaded bus event, refills both quizListUnfiltered and quizList, and
 * ArrAdapter.filter rebuilds quizList from quizListUnfiltered on each keystroke. A tap on a row
 * sends an HTTP GET and hands the response text to workQuizFromServer, which parses it off the
 * main thread and then starts ActivityQuiz with a shared-element transition from the tapped row's
 * text view.
 */
package de.cb.meinwahresich2;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.otto.Subscribe;

import cz.msebera.android.httpclient.Header;

import de.cb.meinwahresich2.bus.BusProvider;
import de.cb.meinwahresich2.bus.EventQuizzesLoaded;
import de.cb.meinwahresich2.database.Answer;
import de.cb.meinwahresich2.database.DaoMaster;
import de.cb.meinwahresich2.database.DaoSession;
import de.cb.meinwahresich2.database.Question;
import de.cb.meinwahresich2.database.Quiz;
import de.cb.meinwahresich2.database.QuizDao;
import de.cb.meinwahresich2.database.QuizPlay;
import de.cb.meinwahresich2.database.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentChoose extends Fragment {

    /**
     * quizList is what the adapter shows and the click handler indexes; quizListUnfiltered keeps
     * the whole last load so filter can rebuild quizList from it at any time.
     */
    private ArrayList<Quiz> quizList = new ArrayList<Quiz>();
    private ArrayList<Quiz> quizListUnfiltered = new ArrayList<Quiz>();

    private ArrAdapter mAdapter;
    private ProgressBarCircularIndeterminate progress;
    private ListView listView;
    /**
     * -1 means no category, in which case doInBackground loads every stored quiz.
     */
    private int catId = -1;
    private EditText search;

    private ImageView clear;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private QuizDao quizDao;
    private DaoMaster.DevOpenHelper helper;
    private SQLiteDatabase db;

    /**
     * Stores the category id in the arguments bundle under "CATID", where onCreateView reads it
     * back; pass -1 to list all quizzes.
     */
    public static final FragmentChoose newInstance( int catId){
        FragmentChoose f = new FragmentChoose();
        Bundle bdl = new Bundle(1);
        bdl.putInt("CATID", catId);
        f.setArguments(bdl);

        return f;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_choose, container, false);
        // Registered here and unregistered in onDestroy, so any EventQuizzesLoaded posted between
        // those two calls triggers a reload.
        BusProvider.getInstance().register(this);

        // Opens the local database named meinwahresich-db; the quizDao taken from this session is
        // the one loadQuizzesAsync queries.
        helper = new DaoMaster.DevOpenHelper(getActivity(), "meinwahresich-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        quizDao = daoSession.getQuizDao();

        // Falls back to -1, meaning all quizzes, when the argument is missing.
        catId = getArguments().getInt("CATID", -1);

        listView = view.findViewById(R.id.choose_listView);
        progress = view.findViewById(R.id.choose_progress);
        mAdapter = new ArrAdapter();


        // The header is added to the list before setAdapter below, so it takes list position 0 and
        // every quiz row sits one position further down.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.headerview_choose, null);
        search = headerView.findViewById(R.id.headerview_search);
        clear  = headerView.findViewById(R.id.headerview_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires onTextChanged with an empty string, which makes filter
                // copy the full list back.
                search.setText("");
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, so typing "ka" runs filter("k") and then filter("ka"),
                // each starting again from quizListUnfiltered.
                mAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.addHeaderView(headerView);

        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Relies on the entry_quiz layout: the row is a CardView whose first child is a
                // LinearLayout, and that layout's second child is the TextView used as the shared
                // element when the quiz opens.
                CardView cv = (CardView)view;
                LinearLayout ll = (LinearLayout)cv.getChildAt(0);
                TextView tvclicked = (TextView)ll.getChildAt(1);

                // position 0 is the search header
                Quiz selected = quizList.get(position - 1);
                // The type is sent as a string; workQuizFromServer then reads questions only when
                // the type returned by the server is "0".
                loadQuizFromServer(selected.getQuizId(), ""+selected.getType(), tvclicked, selected.getSponsor_text(), selected.isWissensQuiz());
            }
        });

        // First load; later reloads come from onQuizzesLoaded.
        new loadQuizzesAsync().execute();
        return view;
    }

    @Subscribe
    public void onQuizzesLoaded(EventQuizzesLoaded event) {
        // Each event runs a fresh query, so the list picks up quizzes stored after this fragment
        // was created.
        new loadQuizzesAsync().execute();
    }


    @Override
    public void onDestroy(){
        super.onDestroy();

        BusProvider.getInstance().unregister(this);
    }




    /**
     * Holds a row's views in the row's tag so a recycled row does not look them up again.
     */
    class ViewHolder {
        TextView title;
        TextView date;
        TextView sponsored;

        ImageView thumb;
    }


    /**
     * Adapter over quizList; its positions count from the first quiz, not from the header. getItem
     * returns the position itself rather than the Quiz.
     */
    private class ArrAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return quizList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v;

            final Quiz quiz= quizList.get(position);


            if(convertView == null)
            {
                holder = new ViewHolder();
                v = getActivity().getLayoutInflater().inflate(R.layout.entry_quiz, null);
                holder.thumb = v.findViewById(R.id.quiz_thumb);
                holder.title = v.findViewById(R.id.quiz_name);
                holder.date = v.findViewById(R.id.quiz_date);
                holder.sponsored= v.findViewById(R.id.quiz_sponsored);

                v.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }

            holder.title.setText(quiz.getName());
            holder.date.setText(quiz.getDatumFormated());

            // An empty sponsor text makes the label INVISIBLE rather than GONE, so it keeps its
            // space and rows stay the same height either way.
            if(quiz.getSponsor_text() != null && quiz.getSponsor_text().length() > 0) {
                holder.sponsored.setVisibility(View.VISIBLE);
                holder.sponsored.setText(quiz.getSponsor_text());
            }
            else{
                holder.sponsored.setVisibility(View.INVISIBLE);
            }
            // The loading drawable shows both while the image loads and when it fails; into()
            // replaces any earlier request on a recycled ImageView, so a reused row does not end
            // up with the previous quiz's picture.
            Glide.with(v).load(quiz.getBildUrl()).placeholder(R.drawable.loading).error(R.drawable.loading).transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumb);

            return v;
        }

        /**
         * Case-insensitive substring match on the quiz name: "lie" matches "Liebe" and "Wer
         * liegt?". Matches keep the order of quizListUnfiltered, newest first, and an empty text
         * copies the whole unfiltered list back.
         */
        public void filter(String text){
            quizList.clear();
            if (text.length() > 0){

                for (int i = 0; i < quizListUnfiltered.size(); i++) {
                    if (quizListUnfiltered.get(i).getName().toLowerCase().contains(text.toLowerCase())){
                        quizList.add(quizListUnfiltered.get(i));
                    }

                }
                mAdapter.notifyDataSetChanged();
            } else {
                quizList.addAll(quizListUnfiltered);
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Runs the database query off the main thread and swaps in the result in onPostExecute, which
     * runs on the main thread.
     */
    private class loadQuizzesAsync extends AsyncTask<String , Void, List<Quiz>>{
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<Quiz> doInBackground(String... params) {
            if(catId == -1){
                // Newest first by Datum.
                return quizDao.queryBuilder().orderDesc(QuizDao.Properties.Datum).build().list();
            }else{
                // SQL LIKE with wildcards on both sides matches any Kat text that contains the
                // id's digits anywhere, for example catId 4 matches "4", "14" or "4,7".
                return quizDao.queryBuilder().where(QuizDao.Properties.Kat.like("%"+catId+"%")).orderDesc(QuizDao.Properties.Datum).build().list();
            }
        }

        @Override
        protected void onPostExecute(List<Quiz> s) {
            // Both lists are replaced here, not appended to, so repeated reloads never duplicate
            // entries.
            quizList.clear();
            quizList.addAll(s);
            quizListUnfiltered.clear();
            quizListUnfiltered.addAll(quizList);
            // A search still in the field keeps narrowing the fresh result.
            mAdapter.filter(search.getText().toString());
        }
    }

    /**
     * Parses one server response into a QuizPlay on a background thread and then opens
     * ActivityQuiz with it; each download gets its own instance.
     */
    private class workQuizFromServer extends AsyncTask <Void, Void, QuizPlay> {

        private String resp;
        private TextView tvclicked;
        /**
         * Created in onPreExecute, filled by doInBackground, and the object onPostExecute puts
         * into the intent.
         */
        private QuizPlay q;
        private String sponsoredText;
        private Boolean isWissensQuiz;


        public workQuizFromServer(String resp, TextView tv, String sponsoredText, Boolean isWissensQuiz){
            this.resp = resp;
            this.tvclicked = tv;
            this.sponsoredText = sponsoredText;
            this.isWissensQuiz = isWissensQuiz;
        }

        @Override
        protected void onPreExecute() {

            // Created on the main thread before doInBackground runs, so doInBackground only has to
            // fill it in.
            q = new QuizPlay();
        }

        /**
         * Expects data.details with "answers" and "results" arrays. Any exception is logged and
         * null is returned, so no partly filled quiz is opened.
         */
        @Override
        protected QuizPlay doInBackground(Void ... params) {
            try{
                JSONObject response = new JSONObject(resp);
                JSONObject quiz = response.getJSONObject("data");

                JSONObject details = quiz.getJSONObject("details");

                // optJSONArray gives null when "questions" is absent; for a type "0" quiz the loop
                // below then throws inside the try and the task returns null.
                JSONArray questions = details.optJSONArray("questions");
                JSONArray answers = details.getJSONArray("answers");
                JSONArray results = details.getJSONArray("results");

                // The opt getters yield 0 for missing numbers and "" for missing strings, so
                // absent fields do not abort the parse.
                q.setId(quiz.optInt("id"));
                q.setId2(quiz.optInt("id2"));
                q.setName(quiz.optString("name"));
                q.setMeta_title(quiz.optString("meta_titel"));
                q.setMeta_desc(quiz.optString("meta_desc"));
                q.setBild_url(quiz.optString("bild_url"));
                q.setCat(quiz.optString("kat"));
                q.setDatumFromServer(quiz.optString("datum"));
                q.setType(quiz.optString("type"));
                q.setSponsoredText(sponsoredText);
                q.setIsWissenstest(isWissensQuiz);

                // Only type "0" quizzes get Question objects added; for other types any
                // "questions" array is ignored.
                if (q.getType().equals("0")) {
                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject question = questions.getJSONObject(i);
                        Question questionaire = new Question();
                        questionaire.setId(question.optInt("id"));
                        questionaire.setQuizId(question.optInt("pid"));
                        questionaire.setQuestion(question.optString("frage"));
                        questionaire.setZeit(question.optInt("zeit"));
                        questionaire.setBild(question.optString("bild"));
                        q.addQuestion(questionaire);
                    }
                }

                for (int i = 0; i < answers.length(); i++) {
                    JSONObject answer = answers.getJSONObject(i);
                    Answer a = new Answer();
                    a.setId(answer.optInt("id"));
                    // pid links each answer to the id of its question.
                    a.setQuestionId(answer.optInt("pid"));
                    a.setAnswer(answer.optString("antwort"));
                    a.setPoints(answer.optInt("punkte"));
                    a.setBild(answer.optString("bild"));
                    q.addAnswer(a);
                }

                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    Result r = new Result();

                    r.setId(result.optInt("id"));
                    r.setQuestionId(result.optInt("pid"));
                    r.setName(result.optString("name"));
                    r.setqText(result.optString("qtext"));
                    r.setOgTitle(result.optString("og_title"));
                    r.setOgDesc(result.optString("og_desc"));
                    r.setOgImage(result.optString("og_image"));
                    // "punkte" becomes the lower and "punkte_max" the upper bound of the score
                    // range this result covers.
                    r.setPointsMin(result.optInt("punkte"));
                    r.setPointsMax(result.optInt("punkte_max"));
                    r.setqTextImage(result.optString("qtext_img"));
                    r.setqTextNeu(result.optString("qtext_neu"));
                    r.setqTextTitle(result.optString("qtext_titel"));
                    r.setqTextHeadline(result.optString("qtext_headline"));
                    q.addResult(r);
                }
            }catch (Exception e){
                Log.e("MWI:", "ERROR PARSING FROM SERVER: " + e.toString());
                return null;
            }


            return q;
        }

        @Override
        protected void onPostExecute(QuizPlay s) {
            // Hides the spinner that loadQuizFromServer showed. Nothing opens once the user has
            // left this screen.
            progress.setVisibility(View.GONE);
            if(s == null || getActivity() == null) return;

            // "TV" is the shared-element name the scene transition attaches to the tapped text
            // view.
            Pair<View, String> pair = Pair.create((View)tvclicked, "TV");
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);


            Intent i = new Intent(getActivity(), ActivityQuiz.class);
            // q is the same object that doInBackground filled and returned as s.
            i.putExtra("QUIZ", q);

            ActivityCompat.startActivity(getActivity(), i, options.toBundle());
        }
    }



    /**
     * Shows the spinner, then sends an asynchronous GET with basic authentication and the quiz id
     * and type as request parameters. Success passes the response body to workQuizFromServer,
     * which hides the spinner when done; failure hides it at once and only logs.
     */
    private void loadQuizFromServer(int id, String type, TextView tv, final String sponsoredText, final Boolean isWissensQuiz){
        progress.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth("app", "YOUR_API_PASSWORD");
        RequestParams rp = new RequestParams();
        rp.put("quizId", id);
        rp.put("quizType", type);

        client.get(getString(R.string.api_quiz), rp, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.setVisibility(View.GONE);
                Log.e("MWI:", "ERROR DOWNLOAD FROM SERVER: " + throwable.toString());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response is only text here; parsing happens in the task so the JSON work
                // stays off the main thread.
                new workQuizFromServer(responseString, tv, sponsoredText, isWissensQuiz).execute();
            }
        });
    }

}
