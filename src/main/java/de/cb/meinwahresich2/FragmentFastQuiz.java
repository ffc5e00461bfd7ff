/*
 * Shows every answer of a QuizPlay as a checkable row, plus a footer row that opens ActivityResult
 * with the quiz and closes the current activity. Checkbox changes are written straight into the
 * Answer objects of quiz.getAnswerList(), so the QuizPlay handed on carries the user's choices. An
 * interstitial ad is loaded when the view is built and shown after the result screen has been
 * started.
 */
package de.cb.meinwahresich2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.cb.meinwahresich2.database.Answer;
import de.cb.meinwahresich2.database.QuizPlay;
import de.cb.meinwahresich2.push.Ad;

public class FragmentFastQuiz extends Fragment {

    private ArrAdapter mAdapter;
    private ListView listView;
    private QuizPlay quiz;

    private Ad ad;

    /**
     * Stores the QuizPlay as a Serializable argument under "QUIZPLAY", where onCreateView reads it
     * back.
     */
    public static final FragmentFastQuiz newInstance(QuizPlay q){
        FragmentFastQuiz f = new FragmentFastQuiz();

        Bundle bdl = new Bundle(1);
        bdl.putSerializable("QUIZPLAY", q);
        f.setArguments(bdl);


        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_fastquiz, container, false);

        // Loaded here so it has time to be ready before the footer is tapped.
        ad = new Ad(getActivity());
        ad.loadInterstital();

        quiz = (QuizPlay) getArguments().get("QUIZPLAY");

        listView = view.findViewById(R.id.question_list);
        mAdapter = new ArrAdapter();

        // The footer reuses the entry_answer layout and is added before setAdapter below; tapping
        // it ends this screen.
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.entry_answer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the result screen first, then finishes this activity, then shows the ad.
                Intent i = new Intent(getActivity(), ActivityResult.class);
                i.putExtra("QUIZ", quiz);
                startActivity(i);
                getActivity().finish();

                ad.showInterstital();
            }
        });

        listView.addFooterView(footerView);
        listView.setAdapter(mAdapter);

        return view;
    }



    class ViewHolder {
        TextView nr;
        TextView name;
        RelativeLayout rl;
        CheckBox cb;
    }


    private class ArrAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return quiz.getAnswerList().size();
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

            final Answer answer= quiz.getAnswerList().get(position);

            if(convertView == null)
            {
                holder = new ViewHolder();
                v = getActivity().getLayoutInflater().inflate(R.layout.entry_answer_fast, null);

                holder.name = v.findViewById(R.id.answer_name);
                holder.nr = v.findViewById(R.id.answer_nr);
                holder.cb = v.findViewById(R.id.answer_cb);
                holder.rl = v.findViewById(R.id.answer_rl);

                v.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }

            holder.name.setText(answer.getAnswer());
            // Rows are numbered from 0.
            holder.nr.setText("" + position);

            // The tag records which answer this checkbox now stands for, since the row may be
            // recycled for a different position.
            holder.cb.setTag(position);
            // The new listener and tag are in place before setChecked below, so restoring the
            // state of a recycled row writes only into this row's own Answer instead of the one it
            // showed before.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    quiz.getAnswerList().get((Integer) buttonView.getTag()).setIsChecked(isChecked);
                }
            });

            // Tapping the answer text toggles the checkbox, which in turn fires the listener above
            // and updates the Answer.
            holder.name.setTag(holder.cb);
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox)v.getTag();
                    if(cb.isChecked()){
                        cb.setChecked(false);
                    }else{
                        cb.setChecked(true);
                    }
                }
            });

            // Sets the checkbox from the stored state every time, because a recycled checkbox may
            // still show another answer's state.
            if(answer.getIsChecked()){
                holder.cb.setChecked(true);
            }
            else{
                holder.cb.setChecked(false);
            }

            return v;
        }

    }
}
