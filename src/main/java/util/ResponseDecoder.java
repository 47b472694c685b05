package util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Undoes the encoding that the catalogue server applies to the responses whose callers decode
 * them: the JSON text is sent Base64-encoded.
 */
public class ResponseDecoder {
    private String response = "";

    public void setResponse(String response) {
        this.response = response == null ? "" : response.trim();
    }

    /** The JSON text; an answer that is not Base64 is handed on as it came. */
    public String getDecodedResponse() {
        try {
            return new String(Base64.getDecoder().decode(response), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return response;
        }
    }
}
