/*
 * Holds one chat-room message: a display type, its text, a topic index and, when built with the
 * longer constructor, course-hour, topic and user identifiers. A list of submitted answers can be
 * attached after construction through the answerResult accessors. The class implements
 * Serializable, and its state is set through the constructors and the setters.
 */
package com.live.edu.model;

import java.io.Serializable;
import java.util.List;

public class ChatRoomMessageBean implements Serializable {

    private int type;//聊天记录显示类型
    private String chatContent;
    private String courseHourId;
    private String topicId;
    private String userId;
    private int topicIndex;

    /**
     * Builds a message from type, text and topic index only, so courseHourId, topicId, userId and
     * answerResult all stay null.
     */
    public ChatRoomMessageBean(int type, String chatContent, int topicIndex) {
        this.type = type;
        this.chatContent = chatContent;
        this.topicIndex = topicIndex;
    }

    /**
     * This is the only way to set courseHourId, topicId and userId, because the class has no
     * setters for them and only courseHourId has a getter.
     */
    public ChatRoomMessageBean(int type, String chatContent, String courseHourId, String topicId, String userId, int topicIndex) {
        this.type = type;
        this.chatContent = chatContent;
        this.courseHourId = courseHourId;
        this.topicId = topicId;
        this.userId = userId;
        this.topicIndex = topicIndex;
    }

    /**
     * Returns null until setAnswerResult is called, because neither constructor fills this list.
     */
    public List<AnswerResultBean> getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(List<AnswerResultBean> answerResult) {
        this.answerResult = answerResult;
    }

    /**
     * 答题提交结果
     */
    private List<AnswerResultBean> answerResult;

    public String getCourseHourId() {
        return courseHourId;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }


    public int getTopicIndex() {
        return topicIndex;
    }

    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    /**
     * Holds one answered question: the answer text, the question's id and its number.
     */
    public static class AnswerResultBean {

        private String answer;
        private String questionId;
        private int questionNo;

        public int getQuestionNo() {
            return questionNo;
        }

        public void setQuestionNo(int questionNo) {
            this.questionNo = questionNo;
        }

        /**
         * The accessor name differs from the field: getId and setId read and write questionId.
         */
        public String getId() {
            return questionId;
        }

        public void setId(String id) {
            this.questionId = id;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

}
