/*
 * Exercises QuizPlay directly, without Android, for a normal quiz of type "0" and a fast quiz of
 * type "1". The static builders make bare quizzes, answers and results holding only the fields
 * these rules read. In the normal quiz, addAnswer files each answer under the question with the
 * matching id and keeps none on the quiz itself. In the fast quiz, answers stay on the quiz and
 * each checked one scores a point.
 */
package de.cb.meinwahresich2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.cb.meinwahresich2.database.Answer;
import de.cb.meinwahresich2.database.Question;
import de.cb.meinwahresich2.database.QuizPlay;
import de.cb.meinwahresich2.database.Result;

import org.junit.Test;

/**
 * The rules that playing a quiz rests on: answers routed to their questions, points, the chosen
 * result.
 */
public class QuizPlayTest {

    static QuizPlay quiz(String type) {
        QuizPlay quiz = new QuizPlay();
        quiz.setType(type);
        return quiz;
    }

    static Answer answer(int questionId, int points) {
        Answer answer = new Answer();
        answer.setQuestionId(questionId);
        answer.setPoints(points);
        return answer;
    }

    static Result result(int min, int max) {
        Result result = new Result();
        result.setPointsMin(min);
        result.setPointsMax(max);
        return result;
    }

    @Test
    public void normalQuizRoutesAnswersToTheirQuestionsAndSumsTheChosenPoints() {
        QuizPlay quiz = quiz("0");
        for (int id = 1; id <= 2; id++) {
            Question question = new Question();
            question.setId(id);
            quiz.addQuestion(question);
        }
        quiz.addAnswer(answer(2, 5));
        quiz.addAnswer(answer(1, 3));
        // No question has id 9, so this answer goes nowhere: neither question gains it and the
        // quiz's own list stays empty.
        quiz.addAnswer(answer(9, 7));
        assertEquals(1, quiz.getQuestionList().get(0).getAnswerList().size());
        assertEquals(3, quiz.getQuestionList().get(0).getAnswerList().get(0).getPoints());
        assertEquals(1, quiz.getQuestionList().get(1).getAnswerList().size());
        assertTrue(quiz.getAnswerList().isEmpty());

        assertFalse(quiz.allAnswered());
        quiz.getQuestionList().get(0).setAnswerPosition(0);
        quiz.getQuestionList().get(0).setPoints(3);
        // Answering only question one is not enough; allAnswered needs both questions answered.
        assertFalse(quiz.allAnswered());
        quiz.getQuestionList().get(1).setAnswerPosition(0);
        quiz.getQuestionList().get(1).setPoints(5);
        assertTrue(quiz.allAnswered());
        // The total is the sum of the points set on each question, 3 + 5.
        assertEquals(8, quiz.getPoints());
    }

    @Test
    public void fastQuizScoresCheckedAnswersAndTheLastInclusiveRangeWinsElseTheFirst() {
        QuizPlay quiz = quiz("1");
        for (int i = 0; i < 4; i++) {
            quiz.addAnswer(answer(0, 0));
        }
        Result first = result(1, 1);
        Result middle = result(2, 3);
        // The middle and last ranges overlap at 3 so that the rule for which result wins can be
        // seen.
        Result last = result(3, 3);
        quiz.addResult(first);
        quiz.addResult(middle);
        quiz.addResult(last);
        assertEquals(4, quiz.getAnswerList().size());

        assertEquals(0, quiz.getPoints());
        // No range holds 0, so the first result is the fallback.
        assertSame(first, quiz.getResult());
        quiz.getAnswerList().get(0).setIsChecked(true);
        quiz.getAnswerList().get(2).setIsChecked(true);
        assertEquals(2, quiz.getPoints());
        assertSame(middle, quiz.getResult());
        quiz.getAnswerList().get(3).setIsChecked(true);
        // Three points lie in both the middle and the last range; the later one in the list wins.
        assertSame(last, quiz.getResult());
        quiz.getAnswerList().get(1).setIsChecked(true);
        // Four points lie in no range, so the first result is chosen again.
        assertSame(first, quiz.getResult());
    }
}
