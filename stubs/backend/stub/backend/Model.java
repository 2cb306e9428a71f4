// Stand-in for the app's server state, which can't be had: everything BackendStub keeps in memory, loaded from seed.json by Gson.
package stub.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Model {
    Map<String, String> client = new LinkedHashMap<>();
    Map<String, String> files = new LinkedHashMap<>();
    List<User> users = new ArrayList<>();
    List<Follow> follows = new ArrayList<>();
    List<Tag> tags = new ArrayList<>();
    List<CourseType> courseTypes = new ArrayList<>();
    List<CourseLevel> courseLevels = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Hour> hours = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<Answer> answers = new ArrayList<>();
    List<Show> shows = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Collect> collections = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Activity> activities = new ArrayList<>();
    List<Page> pages = new ArrayList<>();
    List<Comp> comps = new ArrayList<>();
    List<Version> versions = new ArrayList<>();
    List<Channel> channels = new ArrayList<>();
    Map<String, String> cloudAccount = new HashMap<>();
    List<Sms> sms = new ArrayList<>();
    Map<String, Integer> keywords = new HashMap<>();
    Map<String, String> shortUrls = new LinkedHashMap<>();
    Map<String, String> cloudTokens = new HashMap<>();

    static class User {
        String id, username, password, nick, facepath, gender, birthday, address, eduage, email, location,
                signature, teacherLevel, teacherDes, chatUserId, invationCode, pushId;
        int type = 2;
        Map<String, String> third = new HashMap<>();
        long createdAt;
    }

    static class Follow {
        String userId, friendId;
        long createdAt;
    }

    static class Tag {
        String id, name;
    }

    static class CourseType {
        String id, name;
    }

    static class CourseLevel {
        String id, typeId, level;
    }

    static class Course {
        String id, name, typeId, levelId, teacherId, cover_short, cover_long, course_desc, time;
        double price;
        int days_vaild;
        boolean recommended;
        long createdAt;
    }

    static class Hour {
        String id, courseId, name, liveTime, time, status, roomId, mVideoPath;
        long liveStartedAt;
        int nums = -1, watchCnt;
    }

    static class Topic {
        String id, courseHourId;
        int index, time;
        boolean send, end;
        List<Question> questions = new ArrayList<>();
    }

    static class Question {
        String id, content, answer;
        int contenttype, type, choice;
    }

    static class Answer {
        String topicId, userId, questionId, answer;
        int questionNo;
    }

    static class Show {
        String id, userId, title, description, pic, video, audio, tagId, tagName;
        int type;
        boolean recommended;
        long createdAt;
        List<String> likedBy = new ArrayList<>();
        int shareCnt, viewCnt;
    }

    static class Comment {
        String id, courseId, showId, ownId, friendId, parentId, content;
        long time;
    }

    static class Collect {
        String id, userId, resourceId;
        int kind;
        long createdAt;
    }

    static class Order {
        String orderId, userId, courseId, activityId, actConfigs, payType, userCouponId, linkmanName, linkman, attach, code;
        int buyType, fee;
        boolean paid;
        long createdAt;
    }

    static class Coupon {
        String userCouponId, userId, name, description, startTime, endTime, pic;
        double price;
        int type;
        boolean used;
    }

    static class Activity {
        String id, name, coverLong, pic, smallDescription, description, time, address, signType, tagId;
        int activityType, status, scanCnt;
        long createdAt;
        List<Price> prices = new ArrayList<>();
    }

    static class Price {
        String id, name;
        double price;
    }

    static class Page {
        String id, title;
        int type;
        List<String> comps = new ArrayList<>();
        List<String> pageList = new ArrayList<>();
    }

    static class Comp {
        String id, title, compStyle, viewStyle, morePageId, moreText, moreImage, source;
        int listSize, showMore, isWaterfallFlow, compType;
        List<Map<String, Object>> items = new ArrayList<>();
    }

    static class Version {
        int type, code;
        String url;
    }

    static class Channel {
        String channel_id, uid, courseHourId;
        boolean living;
        long createdAt;
        Map<String, String> params = new LinkedHashMap<>();
    }

    static class Sms {
        String sessionId, phone, code;
        long expiresAt;
    }
}
