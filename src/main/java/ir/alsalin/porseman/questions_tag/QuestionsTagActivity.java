package ir.alsalin.porseman.questions_tag;

import ir.alsalin.porseman.questions_category.QuestionsCategoryActivity;

/** A tag's questions: the category screen, asking by tag. */
public class QuestionsTagActivity extends QuestionsCategoryActivity {

    public QuestionsTagActivity() {
        url = "http://qa-app.example/app/get_tag_questions.php";
        extra = "tag";
        param = "tag";
    }
}
