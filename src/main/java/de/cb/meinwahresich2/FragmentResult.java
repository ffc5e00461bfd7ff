/*
 * Shows the quiz results stored in the local greenDAO database as a searchable list, newest first,
 * and opens a detail screen when a row is tapped. onCreateView opens the database session, builds
 * the list with a search header and starts a background query. That query's result fills two
 * shared lists: ergList is what the adapter shows, and ergListUnfiltered is the full copy that
 * each search is rebuilt from. A tap passes the matching Ergebnis to ActivityResult with a
 * shared-image transition, then asks the Ad helper to show an interstitial.
 */
package de.cb.meinwahresich2;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import de.cb.meinwahresich2.database.DaoMaster;
import de.cb.meinwahresich2.database.DaoSession;
import de.cb.meinwahresich2.database.Ergebnis;
import de.cb.meinwahresich2.database.ErgebnisDao;
import de.cb.meinwahresich2.push.Ad;

import java.util.ArrayList;
import java.util.List;

public class FragmentResult extends Fragment {

    private ProgressBarCircularIndeterminate progress;

    private DaoSession daoSession;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster daoMaster;
    private ErgebnisDao ergDao;

    private Ad ad;

    /**
     * Rows currently on screen; the adapter, the search filter and the click handler all index
     * into this list.
     */
    private ArrayList<Ergebnis> ergList = new ArrayList<>();
    private ArrayList<Ergebnis> ergListUnfiltered = new ArrayList<>();

    private ListView listView;
    private ArrAdapter mAdapter;
    private ImageView clear;
    private EditText search;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose, container, false);

        // A new helper and session are opened each time the view is created, all on the same named
        // database file.
        helper = new DaoMaster.DevOpenHelper(getActivity(), "meinwahresich-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        ergDao = daoSession.getErgebnisDao();

        ad = new Ad(getActivity());
        ad.loadInterstital();

        listView = view.findViewById(R.id.choose_listView);

        progress = view.findViewById(R.id.choose_progress);

        mAdapter = new ArrAdapter();

        View header = getActivity().getLayoutInflater().inflate(R.layout.headerview_choose, null);
        search = header.findViewById(R.id.headerview_search);
        clear = header.findViewById(R.id.headerview_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setText("");
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mAdapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The header is added before the adapter is set, which ListView required on older platform
        // versions.
        listView.addHeaderView(header);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // thumbnail used as the shared element of the transition
                CardView card = (CardView) view;
                // These casts rely on the entry_quiz row shape: a CardView root, then a
                // LinearLayout, then a RelativeLayout whose first child is the thumbnail.
                LinearLayout lin = (LinearLayout) card.getChildAt(0);
                RelativeLayout rel = (RelativeLayout) lin.getChildAt(0);
                ImageView imgV = (ImageView) rel.getChildAt(0);


                Intent intent = new Intent(getActivity(), ActivityResult.class);
                // position 0 is the search header
                intent.putExtra("ERGEBNIS", ergList.get(i - 1));

                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(getActivity(), Pair.create((View) imgV, "ERGIMG"));
                ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                ad.showInterstital();
            }
        });

        // The list stays empty until the query returns; the adapter already exists, so the search
        // watcher can call filter safely meanwhile.
        new loadResultsAsync().execute();

        return view;
    }





    /**
     * The query runs in doInBackground off the main thread. onPostExecute runs on the main thread,
     * so the shared lists are only changed where the adapter reads them.
     */
    private class loadResultsAsync extends AsyncTask<String, Void, List<Ergebnis>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<Ergebnis> doInBackground(String... strings) {
            // Loads every stored result, sorted by its Date property in descending order, so the
            // newest comes first.
            return ergDao.queryBuilder().orderDesc(ErgebnisDao.Properties.Date).build().list();

        }

        @Override
        protected void onPostExecute(List<Ergebnis> list) {
            ergList.clear();
            ergList.addAll(list);
            // The full query result is kept here so filter can rebuild ergList from it after any
            // number of narrowing searches. It is refilled, not added to, when a new view loads.
            ergListUnfiltered.clear();
            ergListUnfiltered.addAll(ergList);
            mAdapter.notifyDataSetChanged();
        }
    }




    private class ArrAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ergList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the Ergebnis; callers read ergList directly instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Reads from the filtered list, so positions match what filter left in ergList.
            Ergebnis ergebnis = ergList.get(i);

            // Recycled rows reuse the views cached in their ViewHolder tag; only new rows are
            // inflated and looked up.
            if (view == null) {
                holder = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.entry_quiz, null);
                holder.thumb = view.findViewById(R.id.quiz_thumb);
                holder.title = view.findViewById(R.id.quiz_name);
                holder.date = view.findViewById(R.id.quiz_date);
                holder.sponsored = view.findViewById(R.id.quiz_sponsored);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.title.setText(ergebnis.getTitle());
            holder.date.setText(ergebnis.getDatumFormated());

            // The sponsor label appears only when the text is non-null and non-empty. INVISIBLE
            // keeps its space, so rows keep the same height either way.
            if (ergebnis.getSponsor_text() != null && ergebnis.getSponsor_text().length() > 0) {
                holder.sponsored.setVisibility(View.VISIBLE);
                holder.sponsored.setText(ergebnis.getSponsor_text());
            } else {
                holder.sponsored.setVisibility(View.INVISIBLE);
            }

            // The same loading drawable serves as placeholder and error image, so a failed load
            // looks the same as one still loading.
            Glide.with(view)
                    .load(ergebnis.getPicture())
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.loading)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumb);


            return view;
        }

        /**
         * Rebuilds ergList from the full copy on every keystroke, so deleting characters widens
         * the results again. Matching is case-insensitive and by substring: typing "ab" keeps a
         * title "Fab Quiz", because "fab quiz" contains "ab". Empty text restores every result.
         */
        public void filter(String text) {
            ergList.clear();
            if(text.length() > 0) {
                for(int i = 0; i < ergListUnfiltered.size(); i++) {
                    if(ergListUnfiltered.get(i).getTitle().toLowerCase().contains(text.toLowerCase())) {
                        ergList.add(ergListUnfiltered.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                ergList.addAll(ergListUnfiltered);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the four child views of one row, stored with setTag so getView skips findViewById on
     * recycled rows.
     */
    class ViewHolder {
        ImageView thumb;
        TextView title;
        TextView date;
        TextView sponsored;
    }
}
