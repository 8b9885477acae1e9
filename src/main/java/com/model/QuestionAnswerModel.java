/*
 * Pairs one question string with one answer string. Unlike the other models here, it does not
 * implement Serializable.
 */
package com.model;

public class QuestionAnswerModel {

    String question;
    String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
