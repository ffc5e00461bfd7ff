/*
 * Shows one Question as a list of answers, with an image header above them when the question has a
 * usable image URL. Tapping an answer stores its index and points on the Question, redraws the
 * list so the chosen row turns red, and tells ActivityQuiz's pager adapter to move forward. The
 * Question comes from the arguments set by newInstance, and subPos turns list positions into
 * answer indexes.
 */
package de.cb.meinwahresich2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import de.cb.meinwahresich2.database.Answer;
import de.cb.meinwahresich2.database.Question;

public class FragmentNormalQuiz extends Fragment {

    private ArrAdapter mAdapter;
    private ListView listView;
    private Question question;

    // number of header rows before the answers (1 when an image header is shown)
    private int subPos = 0;



    /**
     * Stores the Question as a Serializable argument under "QUESTION", which onCreateView reads
     * back.
     */
    public static final FragmentNormalQuiz newInstance(Question q){
        FragmentNormalQuiz f = new FragmentNormalQuiz();

        Bundle bdl = new Bundle(1);
        bdl.putSerializable("QUESTION", q);
        f.setArguments(bdl);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_normalquiz, container, false);

        question = (Question) getArguments().get("QUESTION");

        listView = view.findViewById(R.id.question_list);
        mAdapter = new ArrAdapter();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // With an image header subPos is 1, so a tap at list position 3 selects answer
                // index 2; without a header the two are equal.
                question.setAnswerPosition(i-subPos);

                Answer a = question.getAnswerList().get(i-subPos);
                // Points are set, not added, so choosing another answer later replaces the earlier
                // score.
                question.setPoints(a.getPoints());

                mAdapter.notifyDataSetChanged();

                ((ActivityQuiz)getActivity()).mPagerAdapter.goForward();
            }
        });

        // The image counts as present only when it is longer than five characters and not the text
        // "null", so an empty value or the literal "null" gives no header.
        if(question.getBild() != null && question.getBild().length() > 5 && !question.getBild().equalsIgnoreCase("null")) {
            subPos=1;
            View headerView = getActivity().getLayoutInflater().inflate(R.layout.headerview_listview_image, null);
            ImageView iv = headerView.findViewById(R.id.question_image);
            // The header has to be added before setAdapter below, which is why this check comes
            // first. It is not selectable, so a tap on the image chooses no answer.
            listView.addHeaderView(headerView, null, false);

            // Glide.with(this) ties the load to this fragment, and the loading drawable covers
            // both the wait and a failed load.
            Glide.with(this).load(question.getBild()).placeholder(R.drawable.loading).error(R.drawable.loading).transition(DrawableTransitionOptions.withCrossFade()).into(iv);

        }

        listView.setAdapter(mAdapter);

        return view;
    }



    class ViewHolder {
        TextView name;
        RelativeLayout rl;
    }


    private class ArrAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return question.getAnswerList().size();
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

            final Answer answer= question.getAnswerList().get(position);

            if(convertView == null)
            {
                holder = new ViewHolder();
                v = getActivity().getLayoutInflater().inflate(R.layout.entry_answer, null);

                holder.name = v.findViewById(R.id.answer_name);
                holder.rl = v.findViewById(R.id.answer_rl);

                v.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }

            holder.name.setText(answer.getAnswer());
            // position here is the answer index, not counting the header, which matches what the
            // click handler stored via setAnswerPosition.
            if(position == question.getAnswerPosition()){
                holder.name.setTextColor(getResources().getColor(R.color.red));
            }else {
                holder.name.setTextColor(getResources().getColor(R.color.blue_dark));
            }
            return v;
        }

    }
}
