// Part of the stand-in for the app's backend, which cannot be had: the aliyunUpload app (STS
// credentials, object URLs, VOD play auth and play info) and the files replies point at, generated
// here as the smallest valid ones of their kind: PNG, MP3/WAV, MP4 (one H.264 I_PCM frame), PDF,
// the document zip FileManager unpacks, and the uploaded OSS objects.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.State.*;

final class MediaApi {
    private static final Pattern AUDIO = Pattern.compile("(.*?)(?:_(\\d+)s)?\\.(mp3|wav)");
    private final State st;
    private static final Map<String, byte[]> CACHE = new HashMap<>();

    MediaApi(State st) {
        this.st = st;
    }

    /** A file to serve: bytes and content type. */
    static final class File {
        final byte[] bytes;
        final String type;

        File(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    void clearCache() {
        synchronized (CACHE) {
            CACHE.clear();
        }
    }

    Object handle(Req r) {
        switch (r.method) {
            case "STSGet": {
                long expires = now() + 3600000L;
                // Each call returns fresh random hex for AccessKeySecret and SecurityToken, and
                // this class keeps neither. Only the "STS." prefix of the AccessKeyId matches the
                // shape of real Aliyun STS credentials. Real ones are issued by the STS service
                // and authorise OSS requests until Expiration, which here is simply one hour from
                // now.
                return obj("StatusCode", "200", "AccessKeyId", "STS.stub" + StubServer.randomHex(6),
                        "AccessKeySecret", StubServer.randomHex(16), "SecurityToken", StubServer.randomHex(32),
                        "Expiration", java.time.Instant.ofEpochMilli(expires).toString(), "Endpoint", st.root,
                        "Bucket", DOC_BUCKET, "CdnBucket", CDN_BUCKET, "Dir", "app/pic/",
                        "Host", st.url("/" + DOC_BUCKET + "/"), "CdnHost", st.url("/" + CDN_BUCKET + "/"));
            }
            case "FileGetUrl":
                return obj("Url", st.objectUrl(r.need("Object"), DOC_BUCKET));
            case "VodGetPlayAuth": {
                JsonObject cw = video(r.need("VideoId"));
                String vid = str(cw, "VideoId");
                String playUrl = st.url("/vod/" + vid + ".mp4");
                JsonObject meta = obj("VideoId", vid, "Title", str(cw, "Name"), "Duration", String.valueOf(totalTime(cw)),
                        "CoverURL", st.img(str(cw, "Image")), "Status", "Normal");
                // the credential carries the video's meta as Aliyun's does; the VOD downloader reads it
                String auth = Base64.getEncoder().encodeToString(GSON.toJson(obj("VideoId", vid, "PlayURL", playUrl,
                        "ExpireTime", secs(now() + 3600000L), "VideoMeta", meta)).getBytes(StandardCharsets.UTF_8));
                return obj("RequestId", StubServer.randomHex(8), "PlayAuth", auth, "PlayURL", playUrl, "VideoMeta", meta);
            }
            case "GetVideoPlayInfo": {
                JsonObject cw = video(r.need("VideoId"));
                String vid = str(cw, "VideoId");
                return obj("UrlM3u8", "", "UrlMp4", st.url("/vod/" + vid + ".mp4"), "UrlMp3", st.audio(vid, totalTime(cw)),
                        "VideoId", vid, "Title", str(cw, "Name"), "Duration", String.valueOf(totalTime(cw)), "CoverURL", st.img(str(cw, "Image")));
            }
            default:
                throw ApiError.unknown(r);
        }
    }

    private JsonObject video(String videoId) {
        JsonObject cw = st.courseware(videoId, "VideoId");
        if (cw == null) throw new ApiError(ApiError.NOT_FOUND, "视频不存在");
        return cw;
    }

    /** What a GET of this (decoded) path serves, or null. Image, audio and uploaded names accept an "!WxH" suffix. */
    File file(String path) {
        String p = path;
        int bang = p.indexOf('!');
        if (bang >= 0) p = p.substring(0, bang);
        int vod = p.lastIndexOf("/vod/");
        if (vod >= 0 && p.endsWith(".mp4")) {
            JsonObject cw = st.courseware(p.substring(vod + 5, p.length() - 4), "VideoId");
            return cw == null ? null : new File(cached("mp4:" + totalTime(cw), () -> mp4(totalTime(cw))), "video/mp4");
        }
        if (p.startsWith("/media/img/") && p.endsWith(".png")) {
            String name = p.substring(11, p.length() - 4);
            return new File(png(name), "image/png");
        }
        if (p.startsWith("/media/audio/")) {
            Matcher m = AUDIO.matcher(p.substring(13));
            if (!m.matches()) return null;
            int seconds = m.group(2) == null ? 1 : Math.max(1, Math.min(600, Integer.parseInt(m.group(2))));
            return "mp3".equals(m.group(3)) ? new File(mp3(seconds), "audio/mpeg") : new File(wav(seconds), "audio/wav");
        }
        if (p.startsWith("/media/doc/")) {
            String name = p.substring(11);
            int dot = name.lastIndexOf('.');
            JsonObject cw = dot < 0 ? null : st.coursewares.get(name.substring(0, dot));
            if (cw == null || !cw.has("Pages")) return null;
            if (name.endsWith(".zip")) return new File(docZip(cw), "application/zip");
            if (name.endsWith(".pdf")) return new File(pdf(arr(cw, "Pages").size()), "application/pdf");
            return null;
        }
        if (p.startsWith("/media/sub/") && p.endsWith(".srt")) {
            String name = p.substring(11, p.length() - 4);
            int dash = name.lastIndexOf('-');
            JsonObject cw = dash < 0 ? null : st.coursewares.get(name.substring(0, dash));
            byte[] srt = cw == null ? null : srt(cw, name.substring(dash + 1));
            return srt == null ? null : new File(srt, "text/plain; charset=utf-8");
        }
        if (p.startsWith("/media/apk/") && p.endsWith(".apk")) {
            // Any name under /media/apk/ gets a zip holding only README.txt, so the download has
            // an .apk name and content type but is not an installable Android package, which would
            // need at least a manifest and compiled code inside.
            return new File(zip(new String[]{"README.txt"}, new byte[][]{("yibubu " + p.substring(11)).getBytes(StandardCharsets.UTF_8)}),
                    "application/vnd.android.package-archive");
        }
        byte[] uploaded = st.objects.get(p);
        return uploaded == null ? null : new File(uploaded, guessType(p));
    }

    private static String guessType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private interface Maker {
        byte[] make();
    }

    private static byte[] cached(String key, Maker maker) {
        synchronized (CACHE) {
            byte[] b = CACHE.get(key);
            if (b == null) CACHE.put(key, b = maker.make());
            return b;
        }
    }

    // ---------------------------------------------------------------- documents

    /**
     * The zip FileManager.getDocInfo unpacks: "doc.json" at the top (the only *.json) describing the
     * pages, and per page pN.png and pN.mp3 beside it.
     */
    static byte[] docZip(JsonObject cw) {
        return cached("zip:" + str(cw, "CoursewareId"), () -> buildDocZip(cw));
    }

    private static byte[] buildDocZip(JsonObject cw) {
        String cwid = str(cw, "CoursewareId");
        JsonArray pages = arr(cw, "Pages");
        String[] names = new String[1 + 2 * pages.size()];
        byte[][] data = new byte[names.length][];
        JsonArray list = new JsonArray();
        int no = 0;
        for (JsonObject p : objs(pages)) {
            no++;
            int seconds = Math.max(1, integer(p, "Seconds"));
            names[2 * no - 1] = "p" + no + ".png";
            data[2 * no - 1] = png(cwid + "-p" + no);
            names[2 * no] = "p" + no + ".mp3";
            data[2 * no] = mp3(seconds);
            list.add(obj("No", no, "Image", names[2 * no - 1], "Audio", names[2 * no], "AudioTime", seconds,
                    "Commentary", str(p, "Commentary")));
        }
        names[0] = "doc.json";
        data[0] = GSON.toJson(obj("CoursewareId", cwid, "Name", str(cw, "Name"), "PageCount", pages.size(),
                "TotalTime", totalTime(cw), "Pages", list)).getBytes(StandardCharsets.UTF_8);
        return zip(names, data);
    }

    static byte[] zip(String[] names, byte[][] data) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                for (int i = 0; i < names.length; i++) {
                    ZipEntry e = new ZipEntry(names[i]);
                    e.setTime(946684800000L); // fixed, so the same content gives the same bytes and MD5
                    z.putNextEntry(e);
                    z.write(data[i]);
                    z.closeEntry();
                }
            }
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** a PDF with blank pages */
    static byte[] pdf(int pages) {
        pages = Math.max(1, pages);
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[3 + pages];
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(3 + i).append(" 0 R ");
        String[] bodies = new String[2 + pages];
        bodies[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        bodies[1] = "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>";
        for (int i = 0; i < pages; i++) bodies[2 + i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 160 90] >>";
        for (int i = 0; i < bodies.length; i++) {
            offsets[i + 1] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(bodies[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(bodies.length + 1).append("\n0000000000 65535 f \n");
        for (int i = 1; i <= bodies.length; i++) sb.append(String.format("%010d 00000 n \n", offsets[i]));
        sb.append("trailer\n<< /Size ").append(bodies.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** SRT subtitles of one language of a courseware: its lines spread evenly over the video; null if it has no such language */
    static byte[] srt(JsonObject cw, String code) {
        for (JsonObject sub : objs(arr(cw, "Subtitles"))) {
            if (!code.equals(str(sub, "LanguageCode"))) continue;
            JsonArray lines = arr(sub, "Lines");
            long total = totalTime(cw) * 1000L;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lines.size(); i++) {
                sb.append(i + 1).append('\n').append(srtTime(total * i / lines.size())).append(" --> ")
                        .append(srtTime(total * (i + 1) / lines.size() - 1)).append('\n').append(lines.get(i).getAsString()).append("\n\n");
            }
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    private static String srtTime(long ms) {
        return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    // ---------------------------------------------------------------- images and audio

    /** an 8x8 PNG in one colour taken from the name */
    static byte[] png(String name) {
        int h = name.hashCode();
        int r = 64 + (h & 0x7f), g = 64 + ((h >> 8) & 0x7f), b = 64 + ((h >> 16) & 0x7f);
        int w = 8, hgt = 8;
        byte[] raw = new byte[hgt * (1 + 3 * w)];
        for (int y = 0, i = 0; y < hgt; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[1024];
        int n = d.deflate(buf);
        d.end();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(o, "IHDR", concat(int32(w), int32(hgt), new byte[]{8, 2, 0, 0, 0}));
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        chunk(o, "IDAT", idat);
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        write(o, int32(data.length));
        write(o, t);
        write(o, data);
        write(o, int32((int) crc.getValue()));
    }

    /** silent MP3: MPEG-1 Layer III, 32 kHz, 32 kbit/s, mono, 144-byte frames of 1152 samples */
    static byte[] mp3(int seconds) {
        int frames = (int) Math.ceil(seconds * 32000.0 / 1152);
        byte[] out = new byte[frames * 144];
        for (int f = 0; f < frames; f++) {
            out[f * 144] = (byte) 0xFF;
            out[f * 144 + 1] = (byte) 0xFB;
            out[f * 144 + 2] = (byte) 0x18;
            out[f * 144 + 3] = (byte) 0xC0;
        }
        return out;
    }

    /** silent WAV: 8 kHz, 8-bit, mono */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        write(o, "RIFF".getBytes(StandardCharsets.US_ASCII));
        write(o, le32(36 + n));
        write(o, "WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        write(o, le32(16));
        write(o, new byte[]{1, 0, 1, 0});
        write(o, le32(8000));
        write(o, le32(8000));
        write(o, new byte[]{1, 0, 8, 0});
        write(o, "data".getBytes(StandardCharsets.US_ASCII));
        write(o, le32(n));
        byte[] silence = new byte[n];
        java.util.Arrays.fill(silence, (byte) 0x80);
        write(o, silence);
        return o.toByteArray();
    }

    // ---------------------------------------------------------------- video

    /** MP4 with one 32x32 H.264 (Constrained Baseline) IDR frame of I_PCM macroblocks shown for `seconds` */
    static byte[] mp4(int seconds) {
        int w = 32, h = 32, mbs = (w / 16) * (h / 16);
        Bits sps = new Bits();
        sps.u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(w / 16 - 1).ue(h / 16 - 1)
                .u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing();
        Bits pps = new Bits();
        pps.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0).trailing();
        Bits slice = new Bits();
        slice.ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0);
        for (int mb = 0; mb < mbs; mb++) {
            slice.ue(25).align();
            for (int i = 0; i < 256; i++) slice.u(8, 40 + ((i % 16) * 8 + mb * 24) % 180);
            for (int i = 0; i < 128; i++) slice.u(8, i < 64 ? 110 : 150);
        }
        slice.trailing();
        byte[] spsNal = nal(0x67, sps.bytes()), ppsNal = nal(0x68, pps.bytes()), idr = nal(0x65, slice.bytes());
        byte[] sample = concat(int32(idr.length), idr);
        int duration = Math.max(1, seconds) * 1000;
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), int32(512),
                "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        byte[] moov = moov(spsNal, ppsNal, w, h, sample.length, duration, 0);
        moov = moov(spsNal, ppsNal, w, h, sample.length, duration, ftyp.length + moov.length + 8);
        return concat(ftyp, moov, box("mdat", sample));
    }

    private static byte[] moov(byte[] sps, byte[] pps, int w, int h, int sampleSize, int duration, int offset) {
        byte[] matrix = concat(int32(0x10000), int32(0), int32(0), int32(0), int32(0x10000), int32(0), int32(0), int32(0), int32(0x40000000));
        byte[] mvhd = fullBox("mvhd", 0, 0, int32(0), int32(0), int32(1000), int32(duration), int32(0x10000), int16(0x100),
                new byte[10], matrix, new byte[24], int32(2));
        byte[] tkhd = fullBox("tkhd", 0, 3, int32(0), int32(0), int32(1), int32(0), int32(duration), new byte[8], int16(0), int16(0),
                int16(0), int16(0), matrix, int32(w << 16), int32(h << 16));
        byte[] mdhd = fullBox("mdhd", 0, 0, int32(0), int32(0), int32(1000), int32(duration), int16(0x55C4), int16(0));
        byte[] hdlr = fullBox("hdlr", 0, 0, int32(0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[12],
                "VideoHandler\0".getBytes(StandardCharsets.US_ASCII));
        byte[] vmhd = fullBox("vmhd", 0, 1, int16(0), new byte[6]);
        byte[] dinf = box("dinf", fullBox("dref", 0, 0, int32(1), fullBox("url ", 0, 1)));
        byte[] avcC = box("avcC", new byte[]{1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1}, int16(sps.length), sps,
                new byte[]{1}, int16(pps.length), pps);
        byte[] avc1 = box("avc1", new byte[6], int16(1), int16(0), int16(0), new byte[12], int16(w), int16(h), int32(0x00480000),
                int32(0x00480000), int32(0), int16(1), new byte[32], int16(0x18), int16(0xFFFF), avcC);
        byte[] stbl = box("stbl", fullBox("stsd", 0, 0, int32(1), avc1), fullBox("stts", 0, 0, int32(1), int32(1), int32(duration)),
                fullBox("stsc", 0, 0, int32(1), int32(1), int32(1), int32(1)), fullBox("stsz", 0, 0, int32(0), int32(1), int32(sampleSize)),
                fullBox("stco", 0, 0, int32(1), int32(offset)));
        byte[] mdia = box("mdia", mdhd, hdlr, box("minf", vmhd, dinf, stbl));
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    /** NAL unit: header byte, then the RBSP with emulation prevention bytes */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(header);
        int zeros = 0;
        for (byte x : rbsp) {
            int b = x & 0xff;
            if (zeros >= 2 && b <= 3) {
                o.write(3);
                zeros = 0;
            }
            o.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return o.toByteArray();
    }

    /** big-endian bit writer with Exp-Golomb codes */
    private static final class Bits {
        private final ByteArrayOutputStream o = new ByteArrayOutputStream();
        private int cur, n;

        Bits u(int bits, long v) {
            for (int i = bits - 1; i >= 0; i--) bit((int) (v >> i) & 1);
            return this;
        }

        Bits ue(int v) {
            int x = v + 1, len = 32 - Integer.numberOfLeadingZeros(x);
            return u(len - 1, 0).u(len, x);
        }

        Bits se(int v) {
            return ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        Bits align() {
            while (n != 0) bit(0);
            return this;
        }

        Bits trailing() {
            bit(1);
            return align();
        }

        private void bit(int b) {
            cur = (cur << 1) | b;
            if (++n == 8) {
                o.write(cur);
                cur = 0;
                n = 0;
            }
        }

        byte[] bytes() {
            return o.toByteArray();
        }
    }

    // ---------------------------------------------------------------- bytes

    private static byte[] box(String type, byte[]... parts) {
        byte[] payload = concat(parts);
        return concat(int32(8 + payload.length), type.getBytes(StandardCharsets.US_ASCII), payload);
    }

    private static byte[] fullBox(String type, int version, int flags, byte[]... parts) {
        return box(type, concat(int32((version << 24) | flags), concat(parts)));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] int16(int v) {
        return new byte[]{(byte) (v >>> 8), (byte) v};
    }

    private static byte[] le32(int v) {
        return new byte[]{(byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24)};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) write(o, p);
        return o.toByteArray();
    }

    private static void write(ByteArrayOutputStream o, byte[] b) {
        o.write(b, 0, b.length);
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, init and final xor all ones) */
    static long crc64(byte[] data) {
        long crc = ~0L;
        for (byte x : data) {
            crc ^= x & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc >>> 1) ^ ((crc & 1) != 0 ? 0xC96C5795D7870F42L : 0);
        }
        return ~crc;
    }
}
