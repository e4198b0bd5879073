/*
 * Binds downloaded questions to question_row rows showing title and summary. A tapped row starts
 * Question_DetailActivity with the question's fields as string extras. The adapter reads from the
 * caller's list, so the caller adds items and then calls a notify method.
 */
package ir.alsalin.porseman.question_downloads;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.alsalin.porseman.ferghe.R;
import ir.alsalin.porseman.questions.Question_DetailActivity;

import java.util.List;

public class Download_DataAdapter extends RecyclerView.Adapter<Download_DataAdapter.QuestionViewHolder> {
    /**
     * Holds the caller's list reference, not a copy, so the size and rows follow whatever the
     * caller adds.
     */
    private final List<Question_Download> questionList;

    public Download_DataAdapter(List<Question_Download> questions, RecyclerView recyclerView) {
        questionList = questions;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // applies its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_row, parent, false);
        return new QuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        // The listener is replaced on every bind and captures this position's question, so a
        // recycled row opens the item it now shows.
        final Question_Download question = questionList.get(position);
        holder.title.setText(question.getquestion_title());
        holder.summary.setText(question.getquestion_summary());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field travels under a "getquestion_" key, e.g. the id under
                // "getquestion_id" and the answer under "getquestion_answer".
                Intent intent = new Intent(v.getContext(), Question_DetailActivity.class);
                intent.putExtra("getquestion_id", question.getquestion_id());
                intent.putExtra("getquestion_title", question.getquestion_title());
                intent.putExtra("getquestion_summary", question.getquestion_summary());
                intent.putExtra("getquestion_answer", question.getquestion_answer());
                intent.putExtra("getquestion_tag1", question.getquestion_tag1());
                intent.putExtra("getquestion_tag2", question.getquestion_tag2());
                intent.putExtra("getquestion_tag3", question.getquestion_tag3());
                intent.putExtra("getquestion_img", question.getquestion_img());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;

        QuestionViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.row_title);
            summary = (TextView) v.findViewById(R.id.row_summary);
        }
    }
}
