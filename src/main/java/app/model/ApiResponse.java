/*
 * Gson-mapped response envelope carrying a message, a code, a success flag and a raw data string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class ApiResponse {
    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final Boolean getResponce() {
        return responce;
    }

    public final void setResponce(Boolean responce) {
        this.responce = responce;
    }

    @SerializedName("message")
    private String message;
    @SerializedName("code")
    private String code;
    /**
     * The key must match the JSON spelling exactly, and the Boolean stays null if the key is
     * absent.
     */
    @SerializedName("responce")
    private Boolean responce;
    public String data;
}
