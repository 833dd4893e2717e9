package com.minelix.apps.two.factor.authentication.Model;

/**
 * One question of the FAQ screen with its answer.
 */
public class FAQModel {
    private final String question;
    private final String answer;

    public FAQModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
