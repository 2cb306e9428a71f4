/*
 * Holds the topics of one lesson together with nums, the index of the last topic sent. Each
 * DataBean topic carries its questions as QuestionBean entries, plus send, end and readAnswer
 * flags that callers change through setters while the lesson runs, and percentage and
 * resultsForAllStudents for the answer results. nums is a primitive int, so if it is never set it
 * reads 0, not -1; the "none sent" value has to come from the response or from setNums(-1).
 */
package com.live.edu.model;

import com.live.edu.base.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The topics (question sets) of a lesson; nums is the index of the last topic already sent, -1
 * when none.
 */
public class GetQuestionByCourseHourIdBean extends BaseModel {

    /**
     * data.get(nums) is the last topic sent. Guard nums >= 0 and nums < data.size() before
     * indexing, because -1 throws, and so does an old value after the list has shrunk.
     */
    private int nums;
    private List<DataBean> data;

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One topic; time is the second of the recording it pops up at. send/end/readAnswer track the
     * teacher's progress, percentage and resultsForAllStudents hold the answer results.
     */
    public static class DataBean {

        private String id;
        private String courseHourId;
        /**
         * A boxed Integer, so it is null when a topic has no pop-up second; unboxing it into an
         * int without a check throws NullPointerException.
         */
        private Integer time;
        /**
         * send, end and readAnswer are primitive booleans that start false, so a fresh topic reads
         * as not sent, not ended and answers not read.
         */
        private boolean send;
        private boolean end;
        private boolean readAnswer;
        private List<QuestionBean> question;
        /**
         * Public, with no getter or setter, so other code reads and writes it directly. Each map
         * is a String-to-String entry whose keys are not fixed here, and the list is null until
         * something assigns it.
         */
        public List<Map<String, String>> percentage;
        private ArrayList<Integer> resultsForAllStudents;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourseHourId() {
            return courseHourId;
        }

        public void setCourseHourId(String courseHourId) {
            this.courseHourId = courseHourId;
        }

        public Integer getTime() {
            return time;
        }

        public void setTime(Integer time) {
            this.time = time;
        }

        public boolean isSend() {
            return send;
        }

        public void setSend(boolean send) {
            this.send = send;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        public boolean isReadAnswer() {
            return readAnswer;
        }

        /**
         * Named setIsReadAnswer, while the getter is isReadAnswer; no setReadAnswer exists, so
         * callers must use this exact name.
         */
        public void setIsReadAnswer(boolean readAnswer) {
            this.readAnswer = readAnswer;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionBean> question) {
            this.question = question;
        }

        public void setResultsForAllStudents(ArrayList<Integer> resultsForAllStudents) {
            this.resultsForAllStudents = resultsForAllStudents;
        }

        /**
         * One question; contenttype 1 = content is an image URL, 2 = text. type 1 = choice
         * question with choice options, answer the right letter, myanswer the user's pick.
         */
        public static class QuestionBean {

            private String id;
            private String content;
            /**
             * An unset value is 0, which is neither the image case (1) nor the text case (2), so
             * code that branches on it must cover that default.
             */
            private int contenttype;
            private int type;
            /**
             * Matters only when type is 1; for other question types it is left at its default of
             * 0.
             */
            private int choice;
            private String answer;
            /**
             * Null until the user picks. answer.equals(myanswer) decides whether the pick is
             * right, and it returns false rather than throwing while myanswer is still null.
             */
            private String myanswer;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getContenttype() {
                return contenttype;
            }

            public void setContenttype(int contenttype) {
                this.contenttype = contenttype;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getChoice() {
                return choice;
            }

            public void setChoice(int choice) {
                this.choice = choice;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getMyanswer() {
                return myanswer;
            }

            public void setMyanswer(String myanswer) {
                this.myanswer = myanswer;
            }
        }
    }
}
