package core;

/**
 * One frame of a package: its server id, its file name and its encrypted path on the server.
 */
public class FrameInfo {
    private int frameId;
    private String frameName;
    private String framePath;

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public String getFrameName() {
        return frameName;
    }

    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    /** The encrypted path of the frame image. */
    public String getFramePath() {
        return framePath;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }
}
