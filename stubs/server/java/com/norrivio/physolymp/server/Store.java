/*
 * Part of the stand-in for the app's back end (not to be had here), built with the tests.
 */
package com.norrivio.physolymp.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's back end, which can't be had here: everything it keeps about its users,
 * in memory. Users with their sign-in data and access, bearer tokens, each user's progress per
 * content block, promo codes and saved olympiad answers. Every method is synchronized.
 */
final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** One registered user. */
    static final class User {
        final int id;
        String name;
        String email;
        String passwordHash;
        final String salt = randomText(12);
        String facebookId;
        String googleId;
        String pushToken;
        String purchase;
        final long registrationDate = now();
        boolean premium;
        boolean promo;
        long accessChangedAt;

        User(int id) {
            this.id = id;
        }
    }

    /** One user's progress on one block. */
    private static final class Progress {
        String status = "new";
        String prevStatus = "";
        String statusDate = "0";
        String statsStatus = "stats_new";
        String statsDate = "0";
        String pin = "notpinned";
        String pinDate = "0";
        float score;
        boolean firstAttempt;
        long firstAttemptDate;
        int attempts;
    }

    /** One saved olympiad answer. */
    private record Answer(int userId, int olympiadId, int subProblemId, int division, String answer) {
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Progress> progress = new HashMap<>();
    private final Set<String> promoCodes = new HashSet<>();
    private final Map<String, Answer> answers = new LinkedHashMap<>();

    // ---- users and tokens ----

    synchronized User byToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    synchronized User byId(int id) {
        return users.get(id);
    }

    /** The user object of the contract, with the given token. */
    synchronized JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(u.id));
        o.addProperty("email", u.email);
        o.addProperty("name", u.name);
        o.addProperty("avatar", "");
        o.addProperty("token", token);
        return o;
    }

    /** Signs in with a new token; answers the user object. */
    synchronized JsonObject signIn(String email, String password) {
        User u = byEmail(email);
        if (u == null) {
            throw new ReplacementServer.Failure(404, "User not found.");
        }
        if (!Objects.equals(u.passwordHash, hash(u, password))) {
            throw new ReplacementServer.Failure(401, "Wrong password.");
        }
        return userJson(u, newToken(u));
    }

    synchronized JsonObject signUpEmail(String name, String email, String password) {
        if (byEmail(email) != null) {
            throw new ReplacementServer.Failure(400, "Email is already registered.");
        }
        User u = add(name, email);
        u.passwordHash = hash(u, password);
        return userJson(u, newToken(u));
    }

    /** Finds the user by its facebook or google id, or creates it. */
    synchronized JsonObject signUpSocial(boolean facebook, String socialId, String name, String email) {
        for (User u : users.values()) {
            if (socialId.equals(facebook ? u.facebookId : u.googleId)) {
                return userJson(u, newToken(u));
            }
        }
        if (!email.isEmpty() && byEmail(email) != null) {
            throw new ReplacementServer.Failure(400, "Email is already registered.");
        }
        User u = add(name, email);
        if (facebook) {
            u.facebookId = socialId;
        } else {
            u.googleId = socialId;
        }
        return userJson(u, newToken(u));
    }

    /** Gives the user of this email a new random password and prints the mail that tells it. */
    synchronized void resetPassword(String email) {
        User u = byEmail(email);
        if (u == null) {
            throw new ReplacementServer.Failure(404, "User not found.");
        }
        String password = randomText(10);
        u.passwordHash = hash(u, password);
        System.out.println("Mail to " + email + ": your new password is " + password);
    }

    synchronized void savePushToken(User u, String pushToken) {
        u.pushToken = pushToken;
    }

    synchronized JsonObject update(User u, String token, String name, String email, String oldPass, String newPass) {
        if (name.isEmpty() || email.isEmpty()) {
            throw new ReplacementServer.Failure(400, "Name and email must not be empty.");
        }
        if (!newPass.isEmpty() && !Objects.equals(u.passwordHash, hash(u, oldPass))) {
            throw new ReplacementServer.Failure(400, "Wrong password.");
        }
        User other = byEmail(email);
        if (other != null && other != u) {
            throw new ReplacementServer.Failure(400, "Email is already registered.");
        }
        u.name = name;
        u.email = email.trim();
        if (!newPass.isEmpty()) {
            u.passwordHash = hash(u, newPass);
        }
        return userJson(u, token);
    }

    private User add(String name, String email) {
        User u = new User(users.size() + 1);
        u.name = name;
        u.email = email.trim();
        users.put(u.id, u);
        return u;
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        return token;
    }

    // ---- access ----

    synchronized boolean hasAccess(User u) {
        return u.premium || u.promo;
    }

    synchronized long accessChangedAt(User u) {
        return u.accessChangedAt;
    }

    synchronized void addPromoCode(String code) {
        promoCodes.add(code);
    }

    /** Uses up a promo code; the user gains access. */
    synchronized void usePromoCode(User u, String code) {
        if (!promoCodes.remove(code)) {
            throw new ReplacementServer.Failure(400, "Invalid promo code.");
        }
        boolean had = hasAccess(u);
        u.promo = true;
        if (!had) {
            u.accessChangedAt = now();
        }
    }

    synchronized void createPremium(User u, String purchase) {
        boolean had = hasAccess(u);
        u.premium = true;
        u.purchase = purchase;
        if (!had) {
            u.accessChangedAt = now();
        }
    }

    // ---- progress ----

    /** Adds the user's progress on this block to its JSON. */
    synchronized void addProgress(User u, String blockId, JsonObject block) {
        Progress p = progress.getOrDefault(u.id + "/" + blockId, new Progress());
        block.addProperty("status", p.status);
        block.addProperty("prevStatus", p.prevStatus);
        block.addProperty("statusDate", p.statusDate);
        block.addProperty("statsStatus", p.statsStatus);
        block.addProperty("statsDate", p.statsDate);
        block.addProperty("pin", p.pin);
        block.addProperty("pinDate", p.pinDate);
        block.addProperty("score", p.score);
        block.addProperty("firstAttempt", p.firstAttempt);
        block.addProperty("firstAttemptDate", p.firstAttemptDate);
    }

    synchronized void setStatus(User u, String blockId, String status, String date) {
        Progress p = progress(u, blockId);
        p.prevStatus = p.status;
        p.status = status;
        p.statusDate = date;
    }

    synchronized void setStats(User u, String blockId, String statsStatus, String date) {
        Progress p = progress(u, blockId);
        p.statsStatus = statsStatus;
        p.statsDate = date;
    }

    synchronized void setPin(User u, String blockId, String pin, String date) {
        Progress p = progress(u, blockId);
        p.pin = pin;
        p.pinDate = date;
    }

    /**
     * Records an answer to a numeric problem by the attempt rules: a correct first attempt earns
     * the points, a correct second attempt half of them; a wrong first attempt leaves a second
     * chance, a wrong second one ends the problem (solved, 0 points).
     */
    synchronized JsonObject answer(User u, String blockId, boolean correct, float points, String date) {
        Progress p = progress(u, blockId);
        if (p.attempts >= 2 || (p.attempts == 1 && !p.firstAttempt)) {
            throw new ReplacementServer.Failure(403, "This problem has no attempts left.");
        }
        boolean first = p.attempts == 0;
        p.attempts++;
        p.prevStatus = p.status;
        p.statusDate = date;
        boolean secondChance = false;
        if (correct) {
            p.score = first ? points : points / 2;
            p.status = "solved";
            p.statsStatus = "stats_solved";
            p.statsDate = date;
        } else if (first) {
            p.score = 0;
            p.status = "notsolved";
            p.firstAttempt = true;
            p.firstAttemptDate = now();
            secondChance = true;
        } else {
            p.score = 0;
            p.status = "solved";
            p.statsStatus = "stats_viewed";
            p.statsDate = date;
        }
        float total = 0;
        for (Map.Entry<String, Progress> e : progress.entrySet()) {
            if (e.getKey().startsWith(u.id + "/")) {
                total += e.getValue().score;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.addProperty("correct", correct);
        o.addProperty("score", p.score);
        o.addProperty("secondChance", secondChance);
        o.addProperty("totalScore", total);
        return o;
    }

    private Progress progress(User u, String blockId) {
        return progress.computeIfAbsent(u.id + "/" + blockId, k -> new Progress());
    }

    // ---- olympiad answers ----

    synchronized void saveOlympiadAnswer(User u, int olympiadId, int subProblemId, int division, String answer) {
        answers.put(u.id + "/" + olympiadId + "/" + subProblemId, new Answer(u.id, olympiadId, subProblemId, division, answer));
    }

    /** Points per user (in order of first answer) over all users who saved an answer in this division. */
    synchronized Map<Integer, Integer> olympiadPoints(int division, Content content) {
        Map<Integer, Integer> points = new LinkedHashMap<>();
        for (Answer a : answers.values()) {
            if (a.division() == division) {
                points.merge(a.userId(), content.rowPoints(a.subProblemId(), a.answer()), Integer::sum);
            }
        }
        return points;
    }

    /** One entry of the olympiad rating. */
    synchronized JsonObject ratingEntry(int userId, int points) {
        User u = users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("avatar", "");
        o.addProperty("registrationDate", u.registrationDate);
        o.addProperty("rating", points);
        return o;
    }

    synchronized long registrationDate(User u) {
        return u.registrationDate;
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String hash(User u, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest((u.salt + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomText(int length) {
        String alphabet = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
