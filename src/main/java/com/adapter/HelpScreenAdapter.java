/*
 * Shows a list of question-and-answer pairs in a RecyclerView, one help_screen_row per
 * QuestionAnswerModel. The adapter keeps the list reference it is given and reads it by position
 * on each bind and on each count.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.QuestionAnswerModel;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class HelpScreenAdapter extends RecyclerView.Adapter<HelpScreenAdapter.ViewHolder> {

    private Context context;
    private List<QuestionAnswerModel> questionAnswerModels;

    public HelpScreenAdapter(Context context, List<QuestionAnswerModel> questionAnswerModels) {
        this.context = context;
        this.questionAnswerModels = questionAnswerModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_screen_row, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        QuestionAnswerModel questionAnswerModel = questionAnswerModels.get(position);

        // Question and answer text are set only when non-blank; a blank value leaves the TextView
        // with the text it already had, which on a reused holder is an earlier row's text.
        if (StringChecker.isNotBlank(questionAnswerModel.getQuestion())) {
            holder.question.setText(questionAnswerModel.getQuestion());
        }

        if (StringChecker.isNotBlank(questionAnswerModel.getAnswer())) {
            holder.answer.setText(questionAnswerModel.getAnswer());
        }
    }

    @Override
    public int getItemCount() {
        return questionAnswerModels.size();
    }

    /**
     * Looks up the two TextViews once, when the holder is created, so binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView question, answer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            question = (TextView) itemView.findViewById(R.id.question);
            answer = (TextView) itemView.findViewById(R.id.answer);
        }
    }
}
