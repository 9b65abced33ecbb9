/*
 * Part of the stand-in for the app's back end (not to be had here), built with the tests.
 */
package com.norrivio.physolymp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

/**
 * Stands in for the app's back end, which can't be had here: the content it serves (chapters,
 * subchapters, blocks, articles, olympiads), read from server-data.json on the classpath, with
 * the placeholder images under img/. The data file holds image names; replies carry absolute
 * URLs built from the server's base URL, and image sizes read from the PNGs themselves. The
 * correct values of numeric problems and olympiad rows never leave this class.
 */
final class Content {

    /**
     * The whole typed string must be an optional sign, then digits with an optional point and
     * fraction or a point and fraction, then an optional exponent: "3.", ".5" and "-1.2e3" match,
     * while "NaN", "Infinity" and hex forms, which Double.valueOf would accept, do not.
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    /**
     * Letters, digits, '_' and '-' only, so a name holding '/' or '.' never reaches the /img/
     * resource path.
     */
    private static final Pattern IMAGE_NAME = Pattern.compile("[A-Za-z0-9_-]+");
    /**
     * Block keys whose values are image names; block() replaces each with its URL.
     */
    private static final String[] BLOCK_IMAGES = {"task", "answer", "answerVariable", "answerExpression", "solution"};

    /** An olympiad answer row with where it sits. */
    record Row(int olympiadId, int problemId, int division, JsonObject data) {
    }

    /**
     * The raw parsed arrays, still holding the correct values that the reply builders leave out.
     */
    private final JsonArray chapters;
    private final JsonArray olympiads;
    /**
     * Raw block JSON by block id, including "value", which correct() reads; a repeated id keeps
     * the last block read.
     */
    private final Map<String, JsonObject> blocks = new HashMap<>();
    /**
     * The raw subchapter that lists each block, read by premium().
     */
    private final Map<String, JsonObject> subChapterOfBlock = new HashMap<>();
    /**
     * Keyed by problemId as a string, while numProbBlocks is keyed by the int numProbId.
     */
    private final Map<String, String> problemBlocks = new HashMap<>();
    private final Map<Integer, String> numProbBlocks = new HashMap<>();
    /**
     * Keyed by the olympiad block id, the same number sent to the app as subProblemId; only blocks
     * with an "answer" are kept.
     */
    private final Map<Integer, Row> rows = new HashMap<>();
    /**
     * PNG width and height by image name, filled lazily by imageSize().
     */
    private final Map<String, int[]> imageSizes = new HashMap<>();
    /**
     * Starts at 0 and only grows, so it is the largest updateDate seen, or 0 when all are
     * negative.
     */
    private long lastUpdate;

    private Content(JsonObject data) {
        chapters = data.getAsJsonArray("chapters");
        olympiads = data.getAsJsonArray("olympiads");
        for (JsonElement c : chapters) {
            JsonObject chapter = c.getAsJsonObject();
            seen(chapter);
            for (JsonElement s : chapter.getAsJsonArray("subChapters")) {
                JsonObject sub = s.getAsJsonObject();
                seen(sub);
                for (JsonElement b : sub.getAsJsonArray("blocks")) {
                    JsonObject block = b.getAsJsonObject();
                    seen(block);
                    String id = block.get("id").getAsString();
                    blocks.put(id, block);
                    subChapterOfBlock.put(id, sub);
                    if (block.has("problemId")) {
                        problemBlocks.put(block.get("problemId").getAsString(), id);
                    }
                    if (block.has("numProbId")) {
                        numProbBlocks.put(block.get("numProbId").getAsInt(), id);
                    }
                }
                for (JsonElement a : sub.getAsJsonArray("articles")) {
                    seen(a.getAsJsonObject());
                }
            }
        }
        // Olympiads are not passed to seen(), so their dates never move lastUpdate.
        for (JsonElement o : olympiads) {
            JsonObject olympiad = o.getAsJsonObject();
            for (JsonElement p : olympiad.getAsJsonArray("problems")) {
                JsonObject problem = p.getAsJsonObject();
                for (JsonElement b : problem.getAsJsonArray("blocks")) {
                    JsonObject block = b.getAsJsonObject();
                    if (block.has("answer")) {
                        rows.put(block.get("id").getAsInt(), new Row(olympiad.get("id").getAsInt(),
                                problem.get("id").getAsInt(), problem.get("division").getAsInt(), block));
                    }
                }
            }
        }
    }

    static Content load() {
        // The data is read once per call; a missing resource gives IllegalStateException and a
        // read error is rethrown unchecked.
        try (InputStream in = Content.class.getResourceAsStream("/server-data.json")) {
            if (in == null) {
                throw new IllegalStateException("server-data.json is not on the classpath");
            }
            return new Content(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void seen(JsonObject item) {
        // Gson's get gives null for an absent key, so every chapter, subchapter, block and article
        // needs an updateDate or loading throws NullPointerException.
        lastUpdate = Math.max(lastUpdate, item.get("updateDate").getAsLong());
    }

    /** The latest updateDate of any content item. */
    long lastUpdate() {
        return lastUpdate;
    }

    // ---- chapters ----

    /**
     * The chapters of one level as the app reads them; progress(blockId, blockJson) adds the
     * user's progress to each block.
     */
    JsonArray chapters(String level, String base, boolean hasAccess, BiConsumer<String, JsonObject> progress) {
        JsonArray out = new JsonArray();
        for (JsonElement c : chapters) {
            JsonObject chapter = c.getAsJsonObject();
            // The level must match exactly, case included; chapters of other levels are left out.
            if (!chapter.get("level").getAsString().equals(level)) {
                continue;
            }
            JsonObject ch = new JsonObject();
            ch.addProperty("id", str(chapter, "id"));
            ch.addProperty("name", str(chapter, "name"));
            // Chapters are top level, so their parent is always the empty string.
            ch.addProperty("parent", "");
            ch.addProperty("updateDate", chapter.get("updateDate").getAsLong());
            JsonArray subs = new JsonArray();
            for (JsonElement s : chapter.getAsJsonArray("subChapters")) {
                subs.add(subChapter(s.getAsJsonObject(), chapter, base, hasAccess, progress));
            }
            ch.add("subChapters", subs);
            out.add(ch);
        }
        return out;
    }

    private JsonObject subChapter(JsonObject sub, JsonObject chapter, String base, boolean hasAccess,
                                  BiConsumer<String, JsonObject> progress) {
        String subId = str(sub, "id");
        boolean premium = sub.get("premium").getAsBoolean();
        JsonObject out = new JsonObject();
        out.addProperty("id", subId);
        out.addProperty("name", str(sub, "name"));
        out.addProperty("parent", str(chapter, "id"));
        out.addProperty("category", str(sub, "category"));
        out.addProperty("img", url(base, str(sub, "img")));
        out.addProperty("level", str(chapter, "level"));
        out.addProperty("orderId", sub.get("orderId").getAsInt());
        out.addProperty("premium", premium);
        // Example: premium true and hasAccess false gives isBlocked true; a non-premium subchapter
        // is never blocked.
        out.addProperty("isBlocked", premium && !hasAccess);
        out.addProperty("updateDate", sub.get("updateDate").getAsLong());
        JsonArray tags = new JsonArray();
        for (JsonElement t : sub.getAsJsonArray("tags")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("value", t.getAsString());
            tags.add(tag);
        }
        out.add("tags", tags);
        JsonArray blockList = new JsonArray();
        for (JsonElement b : sub.getAsJsonArray("blocks")) {
            JsonObject block = block(b.getAsJsonObject(), subId, base);
            // The callback gets the finished reply block, with its URLs, so anything it adds goes
            // out with the reply and not into the stored data.
            progress.accept(block.get("id").getAsString(), block);
            blockList.add(block);
        }
        out.add("blocks", blockList);
        JsonArray articles = new JsonArray();
        for (JsonElement a : sub.getAsJsonArray("articles")) {
            articles.add(article(a.getAsJsonObject(), subId, base));
        }
        out.add("articles", articles);
        return out;
    }

    private JsonObject block(JsonObject block, String subId, String base) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : block.entrySet()) {
            // "value" is the correct numeric answer and stays out of replies; "fields" and
            // "solutions" are rebuilt below with URLs and owner ids.
            if (!e.getKey().equals("value") && !e.getKey().equals("fields") && !e.getKey().equals("solutions")) {
                out.add(e.getKey(), e.getValue());
            }
        }
        String id = str(block, "id");
        String type = str(block, "type");
        out.addProperty("subChapterId", subId);
        // addProperty replaces the copied raw name under the same key with its URL.
        for (String key : BLOCK_IMAGES) {
            if (block.has(key)) {
                out.addProperty(key, url(base, str(block, key)));
            }
        }
        if (block.has("task")) {
            // The task image must exist under img/, or imageSize throws IllegalStateException.
            int[] size = imageSize(str(block, "task"));
            out.addProperty("taskWidth", size[0]);
            out.addProperty("taskHeight", size[1]);
        }
        long updateDate = block.get("updateDate").getAsLong();
        JsonArray fields = new JsonArray();
        for (JsonElement f : block.getAsJsonArray("fields")) {
            // Fields take their block's updateDate, not one of their own.
            JsonObject field = field(f.getAsJsonObject(), subId, updateDate, base);
            field.addProperty("blockId", id);
            field.addProperty("blockType", type);
            fields.add(field);
        }
        out.add("fields", fields);
        JsonArray solutions = new JsonArray();
        if (block.has("solutions")) {
            for (JsonElement s : block.getAsJsonArray("solutions")) {
                JsonObject sol = s.getAsJsonObject();
                JsonObject so = new JsonObject();
                so.addProperty("id", str(sol, "id"));
                so.addProperty("type", str(sol, "type"));
                so.addProperty("content", url(base, str(sol, "content")));
                so.addProperty("subId", subId);
                so.addProperty("blockId", id);
                so.addProperty("blockType", type);
                solutions.add(so);
            }
        }
        out.add("solutions", solutions);
        return out;
    }

    private JsonObject article(JsonObject article, String subId, String base) {
        String id = str(article, "id");
        long updateDate = article.get("updateDate").getAsLong();
        int[] size = imageSize(str(article, "img"));
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("title", str(article, "title"));
        out.addProperty("img", url(base, str(article, "img")));
        // Article and field sizes are sent as strings, unlike taskWidth and taskHeight, which are
        // numbers.
        out.addProperty("width", String.valueOf(size[0]));
        out.addProperty("height", String.valueOf(size[1]));
        out.addProperty("updateDate", updateDate);
        out.addProperty("subChId", subId);
        JsonArray fields = new JsonArray();
        for (JsonElement f : article.getAsJsonArray("fields")) {
            JsonObject field = field(f.getAsJsonObject(), subId, updateDate, base);
            field.addProperty("blockType", "art");
            field.addProperty("artId", id);
            fields.add(field);
        }
        out.add("fields", fields);
        return out;
    }

    private JsonObject field(JsonObject field, String subId, long updateDate, String base) {
        int[] size = imageSize(str(field, "content"));
        JsonObject out = new JsonObject();
        out.addProperty("id", str(field, "id"));
        out.addProperty("type", str(field, "type"));
        // Each field gets its own address, as each uploaded image has: the app finds a field by
        // its content. The query names the field; the image served is the same.
        out.addProperty("content", url(base, str(field, "content")) + "?field=" + str(field, "id"));
        out.addProperty("width", String.valueOf(size[0]));
        out.addProperty("height", String.valueOf(size[1]));
        out.addProperty("updateDate", updateDate);
        out.addProperty("subChId", subId);
        return out;
    }

    // ---- problems ----

    /** The block id of a "problem" block, or null. */
    String problemBlock(String problemId) {
        return problemBlocks.get(problemId);
    }

    /** The block id of a "numProb" block, or null. */
    String numProbBlock(int numProbId) {
        return numProbBlocks.get(numProbId);
    }

    boolean premium(String blockId) {
        // The id must be a known block id, or the null lookup throws NullPointerException.
        return subChapterOfBlock.get(blockId).get("premium").getAsBoolean();
    }

    float points(String blockId) {
        return blocks.get(blockId).get("points").getAsFloat();
    }

    boolean correct(String blockId, double typed) {
        // Example: value 9.81 and typed 9.85 differ by 0.04, within 0.0981, so the answer counts.
        return close(typed, blocks.get(blockId).get("value").getAsDouble());
    }

    // ---- olympiads ----

    /** The earliest olympiad that has not started by now, as {id, date, time, title}; or null. */
    JsonObject nextOlympiad(LocalDateTime now) {
        JsonObject next = null;
        LocalDateTime nextStart = null;
        for (JsonElement o : olympiads) {
            JsonObject olympiad = o.getAsJsonObject();
            // Dates and times are parsed in ISO form, such as "2024-03-01" and "10:00".
            LocalDateTime start = LocalDate.parse(str(olympiad, "date")).atTime(LocalTime.parse(str(olympiad, "time")));
            // Strictly after now, so an olympiad starting this very moment is skipped; on a tie
            // the first listed is kept, since isBefore is strict.
            if (start.isAfter(now) && (nextStart == null || start.isBefore(nextStart))) {
                next = olympiad;
                nextStart = start;
            }
        }
        if (next == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", next.get("id").getAsInt());
        out.addProperty("date", str(next, "date"));
        out.addProperty("time", str(next, "time"));
        out.addProperty("title", str(next, "title"));
        return out;
    }

    /** The problems of one division of an olympiad, without the correct answers; null for an unknown olympiad. */
    JsonArray olympiadProblems(int olympiadId, int division, String base) {
        for (JsonElement o : olympiads) {
            JsonObject olympiad = o.getAsJsonObject();
            // Only the first olympiad with this id is used.
            if (olympiad.get("id").getAsInt() != olympiadId) {
                continue;
            }
            JsonArray out = new JsonArray();
            for (JsonElement p : olympiad.getAsJsonArray("problems")) {
                JsonObject problem = p.getAsJsonObject();
                if (problem.get("division").getAsInt() == division) {
                    out.add(olympiadProblem(problem, base));
                }
            }
            // A known olympiad with no problems in this division gives an empty array, not null.
            return out;
        }
        return null;
    }

    private JsonObject olympiadProblem(JsonObject problem, String base) {
        JsonObject out = new JsonObject();
        out.addProperty("id", problem.get("id").getAsInt());
        out.addProperty("division", problem.get("division").getAsInt());
        JsonArray blockList = new JsonArray();
        for (JsonElement b : problem.getAsJsonArray("blocks")) {
            JsonObject block = b.getAsJsonObject();
            JsonObject bo = new JsonObject();
            bo.addProperty("id", block.get("id").getAsInt());
            // The same block id goes out as subProblemId, so an answer sent back with it finds its
            // row in rows.
            bo.addProperty("subProblemId", block.get("id").getAsInt());
            // "answer" is not in this list, so the correct value stays out of the reply.
            for (String key : new String[]{"type", "number", "units"}) {
                if (block.has(key)) {
                    bo.addProperty(key, str(block, key));
                }
            }
            if (block.has("points")) {
                bo.addProperty("points", block.get("points").getAsInt());
            }
            if (block.has("img")) {
                bo.addProperty("img", url(base, str(block, "img")));
            }
            // Both arrays must be present: getAsJsonArray gives null for an absent key and
            // images() would then throw.
            bo.add("solution", images(block.getAsJsonArray("solution"), base));
            bo.add("fields", images(block.getAsJsonArray("fields"), base));
            blockList.add(bo);
        }
        out.add("blocks", blockList);
        return out;
    }

    private JsonArray images(JsonArray items, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement i : items) {
            JsonObject item = i.getAsJsonObject();
            JsonObject io = new JsonObject();
            io.addProperty("id", item.get("id").getAsInt());
            io.addProperty("type", str(item, "type"));
            io.addProperty("content", url(base, str(item, "content")));
            out.add(io);
        }
        return out;
    }

    /** The answer row with this sub-problem id, or null. */
    Row row(int subProblemId) {
        return rows.get(subProblemId);
    }

    /** The row's points when the answer matches its correct value, else 0. */
    int rowPoints(int subProblemId, String answer) {
        Row row = rows.get(subProblemId);
        // Example: row answer 2.5 worth 3 points, typed "2,49": it parses to 2.49, differs by
        // 0.01, within 0.025, so it scores 3.
        Double typed = number(answer);
        if (row == null || typed == null) {
            return 0;
        }
        return close(typed, row.data().get("answer").getAsDouble()) ? row.data().get("points").getAsInt() : 0;
    }

    // ---- numbers and images ----

    /** A typed number ("," or "." as decimal separator), or null when it is not one. */
    static Double number(String typed) {
        if (typed == null) {
            return null;
        }
        // Every comma becomes a point: " 3,5 " reads 3.5, while "1,000.5" becomes "1.000.5", which
        // fails the pattern and gives null.
        String s = typed.trim().replace(',', '.');
        return NUMBER.matcher(s).matches() ? Double.valueOf(s) : null;
    }

    /** Equal within a relative tolerance of 1%. */
    static boolean close(double typed, double correct) {
        // The tolerance scales with the correct value: for 100, 101 passes and 101.01 fails; for 0
        // only an exact 0 passes.
        return Math.abs(typed - correct) <= 0.01 * Math.abs(correct);
    }

    /** The bytes of img/NAME.png, or null when there is no such image. */
    byte[] image(String fileName) {
        // A bare ".png" leaves an empty base name, which the pattern rejects, so it gives null.
        if (!fileName.endsWith(".png") || !IMAGE_NAME.matcher(fileName.substring(0, fileName.length() - 4)).matches()) {
            return null;
        }
        try (InputStream in = Content.class.getResourceAsStream("/img/" + fileName)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String url(String base, String name) {
        // Plain concatenation, so base must already end with its separator: "B/" and "x" give
        // "B/img/x.png".
        return base + "img/" + name + ".png";
    }

    /** Width and height from the PNG header. */
    private synchronized int[] imageSize(String name) {
        return imageSizes.computeIfAbsent(name, n -> {
            byte[] png = image(n + ".png");
            if (png == null) {
                throw new IllegalStateException("no image " + n);
            }
            // A PNG begins with an 8-byte signature and the IHDR chunk's 4-byte length and 4-byte
            // type, so width sits at byte 16 and height at byte 20.
            return new int[]{readInt(png, 16), readInt(png, 20)};
        });
    }

    private static int readInt(byte[] b, int at) {
        // Big-endian; & 0xff stops the sign extension of Java's signed bytes. Example: 00 00 01 2C
        // reads 300.
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    private static String str(JsonObject o, String key) {
        // A numeric JSON value comes back as its text (5 gives "5"); an absent key throws
        // NullPointerException.
        return o.get(key).getAsString();
    }
}
