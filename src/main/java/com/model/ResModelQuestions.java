package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the survey questions of a session, GET /index.php/v1//agenda/questions/<api_key>?id=...
 */
public class ResModelQuestions {

    /**
     * The top-level key here is questions, not data as in most other responses.
     */
    @SerializedName("questions")
    public List<Questions> questions;

    public class Questions {

        /**
         * An int, so a non-numeric id makes the parse fail.
         */
        @SerializedName("id")
        public int id;

        @SerializedName("question")
        public String question;

        /**
         * "text", "select" or "multiselect".
         */
        @SerializedName("answer_type")
        public String answer_type;

        /**
         * "1" when the question must be answered.
         */
        @SerializedName("is_mandatory")
        public String is_mandatory;

        /**
         * Gson leaves this null when the key is absent, so check it before iterating.
         */
        @SerializedName("options")
        public List<String> options;

    }
}
