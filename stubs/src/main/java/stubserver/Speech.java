/*
 * Stand-in for the speech recognition service at asr.example/websocket, which the app's recognizer
 * (com.taobao.speech.asr.MRecognizer, host set by PullRefreshAsrListView) streams the microphone's
 * audio to. Speech can't be recognised here: a test tells the service what a piece of audio says,
 * and the service answers a stream that holds that audio with its transcript.
 *   POST asr.example/websocket             ?nlpSession (the last session id, may be missing),
 *                                          body: the audio stream (16-bit mono PCM, chunked as it
 *                                          is recorded) -> {"status":1, "asr_ret": the transcript
 *                                          of the latest audio given that the stream holds,
 *                                          "nlp_ret": its understanding as a JSON array text, one
 *                                          {"name":"aliNeiwai","data":{"contact_name_pinyin":
 *                                          account}} for each seed user whose name or account the
 *                                          transcript holds, "uid", "nlpSession"}; a stream that
 *                                          holds none -> {"status":0, "ret": the error}
 *   POST asr.example/websocket/transcript  ?text, body: a piece of audio -> true; a stream that
 *                                          holds this audio says text
 * What WebsocketRecogDataParser reads in the app.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Speech {

    /** What pieces of audio say, in the order the tests gave them. */
    static final List<Map.Entry<byte[], String>> TRANSCRIPTS = new CopyOnWriteArrayList<Map.Entry<byte[], String>>();

    static void register() {
        StubServer.on("asr.example/websocket", Speech::recognize);
        StubServer.on("asr.example/websocket/transcript", req -> {
            TRANSCRIPTS.add(new AbstractMap.SimpleEntry<byte[], String>(req.body, Rest.required(req, "text")));
            return true;
        });
    }

    static Object recognize(StubServer.Req req) {
        String text = null;
        for (Map.Entry<byte[], String> t : TRANSCRIPTS) {
            if (holds(req.body, t.getKey())) {
                text = t.getValue();
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        if (text == null) {
            m.put("status", 0);
            m.put("ret", "没有识别到语音");
            return m;
        }
        JSONArray nlp = new JSONArray();
        synchronized (Data.class) {
            for (Object o : Data.users()) {
                JSONObject u = (JSONObject) o;
                if (text.contains(u.getString("name")) || text.toLowerCase().contains(u.getString("account"))) {
                    JSONObject data = new JSONObject();
                    data.put("contact_name_pinyin", u.getString("account"));
                    JSONObject entry = new JSONObject(new LinkedHashMap<String, Object>());
                    entry.put("name", "aliNeiwai");
                    entry.put("data", data);
                    nlp.add(entry);
                }
            }
        }
        String session = req.param("nlpSession");
        m.put("status", 1);
        m.put("asr_ret", text);
        m.put("nlp_ret", nlp.toJSONString());
        m.put("uid", Data.newToken("U"));
        m.put("nlpSession", session == null || session.isEmpty() ? Data.newToken("S") : session);
        return m;
    }

    /** Whether the stream holds the piece, byte for byte. */
    static boolean holds(byte[] stream, byte[] piece) {
        for (int i = 0; piece.length > 0 && i + piece.length <= stream.length; i++) {
            int j = 0;
            while (j < piece.length && stream[i + j] == piece[j]) {
                j++;
            }
            if (j == piece.length) {
                return true;
            }
        }
        return false;
    }
}
