/*
 * Runs one arbitration request at a time over a Postman connection and relays the server's answer
 * to an IMIRResponse. startRequest replaces any live Postman, connects it and marks the request
 * started. postMessage and the two close methods only act while it is started. Each response or
 * failure clears started, and a response is withheld from the listener once cancelRequest has run.
 * Metadata posts are rebuilt with a details JSON string that setDetails prepares and getDetails
 * stamps with the current time.
 */
package com.obbetia.ai.ourex.mir;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obbetia.ai.ourex.Injection;
import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.util.Action;
import com.obbetia.ai.ourex.util.ActionType;
import com.obbetia.ai.ourex.util.Metadata;
import com.obbetia.ai.ourex.util.PostContent;
import com.obbetia.ai.ourex.util.Postman;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;

public class MIRController implements IMIRRequest, Injection {

    private final static Logger logger = Logger.getLogger(MIRController.class.getSimpleName());

    private static final String PROTOCAL_VERSION = "1.0.0";
    private String details;

    private static final String URI = "http://beta-voice.tvos.example/voicestream/wakeup";

    /**
     * System property that points the arbitration server elsewhere; URI when unset.
     */
    public static final String KEY_MIR_URL = "persist.sys.ourex.mir_url";

    /**
     * Static, so each constructor overwrites it for all instances; if the configured value is
     * malformed, the previous value, or null, stays.
     */
    private static URL url;

    private final IMIRResponse iMIRResponse;

    private boolean started;

    /**
     * Separates cancelRequest from stopRequest: both end the Postman, but only a cancel keeps the
     * reply from the listener.
     */
    private boolean isCanceled;

    private Postman postman;

    private ObjectMapper mapper;

    public MIRController(@NotNull IMIRResponse iMIRResponse) {
        this.iMIRResponse = iMIRResponse;
        mapper = new ObjectMapper();
        try {
            url = new URL(SystemProperties.get(KEY_MIR_URL, URI));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startRequest(String msgId) {
        logger.info("startRequest " + started);
        // Ending the old Postman first; its late callbacks are then dropped by the holder check
        // below.
        if (postman != null && started) {
            cancelRequest();
        }

        postman = new Postman(new Postman.Callback() {
            @Override
            public void onResponse(@NotNull Postman holder, @NotNull Action action) {
                // Ignores callbacks from a Postman that a newer startRequest has replaced.
                if (!holder.equals(postman)) {
                    return;
                }
                logger.info("onResponse : " + action);
                if (!isCanceled) {
                    iMIRResponse.onResponse(action.getType(), action.getDirectives());
                }
                started = false;
            }

            @Override
            public void onFailure(@NotNull Postman holder, @NotNull Throwable e) {
                if (!holder.equals(postman)) {
                    return;
                }
                logger.info("onFailure " + e);
                if (!isCanceled) {
                    // A failure is reported as ALLOW with null directives, so listeners must
                    // accept a null list.
                    iMIRResponse.onResponse(ActionType.ALLOW, null);
                }
                started = false;
            }
        }, url, "YOUR_APP_KEY" + "_" + msgId, 1000, 1000, 2000);
        postman.connect();
        started = true;
        isCanceled = false;
    }

    @Override
    public void postMessage(PostContent request) {
        logger.info("postMessage : " + request);
        // Posts made before startRequest or after a response, stop or cancel are silently dropped.
        if (postman != null && started) {
            // Metadata is rebuilt with fresh details and the same contexts; without details it is
            // sent unchanged.
            if (request instanceof Metadata) {
                String details = getDetails();
                if (details != null) {
                    request = new Metadata(details, ((Metadata) request).getContexts());
                }
            }
            postman.post(request);
        }
    }

    @Override
    public void stopRequest() {
        logger.info("stopRequest");
        if (postman != null && started) {
            postman.end();
            started = false;
        }
    }

    @Override
    public void cancelRequest() {
        logger.info("cancelRequest");
        if (postman != null && started) {
            postman.end();
            started = false;
            isCanceled = true;
        }
    }

    /**
     * Reparses the stored JSON on each call and adds the current time, so every post carries its
     * own timestamp; returns null if setDetails never succeeded.
     */
    public String getDetails() {
        if (details != null) {
            try {
                ObjectNode jsonNode = (ObjectNode) mapper.readTree(details);
                long timestamp = System.currentTimeMillis();
                jsonNode.put("timestamp", timestamp);
                return mapper.writeValueAsString(jsonNode);
            } catch (IOException e) {
                logger.info("getDetails" + e);
            }
        }
        return null;
    }

    public void setDetails(String extVoiceSolutionName, String extVoiceSolutionVersion) {
        try {
            ObjectNode details = mapper.createObjectNode();

            //extVoiceSolution
            ObjectNode extVoiceSolution = mapper.createObjectNode();
            extVoiceSolution.put("type", extVoiceSolutionName);
            extVoiceSolution.put("version", extVoiceSolutionVersion);

            details.put("protocalVersion", PROTOCAL_VERSION);
            // voiceSolution is stored as an escaped JSON string, not a nested object:
            // setDetails("a", "2") yields
            // {"protocalVersion":"1.0.0","voiceSolution":"{\"type\":\"a\",\"version\":\"2\"}"}.
            details.put("voiceSolution", mapper.writeValueAsString(extVoiceSolution));
            this.details = mapper.writeValueAsString(details);
        } catch (JsonProcessingException e) {
            logger.info("setDetails" + e);
        }
    }

}
