/*
 * Mutable holder that pairs a config file with an integer status code; CloudConfigLoader sets the
 * code to 0, -1, -100 or -200, and toString prints both fields.
 */
package app.config;

import java.io.File;

public class ConfigResult {

    private File file;
    private int code;

    public ConfigResult(File file, int code) {
        this.file = file;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public File getFile() {
        return file;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "ConfigResult{" +
                "file=" + file +
                ", code=" + code +
                '}';
    }
}
