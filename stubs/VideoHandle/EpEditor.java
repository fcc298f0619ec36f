// Stand-in for the EpMedia library's VideoHandle.EpEditor: runs the system's ffmpeg.
package VideoHandle;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Video jobs run by ffmpeg on a worker thread. Progress is ffmpeg's "time=" against the input
 * duration; success or failure is ffmpeg's exit code. Listeners are called on the worker thread.
 */
public class EpEditor {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):([\\d.]+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):([\\d.]+)");
    /** An argument of execCmd: in double quotes, or up to the next space. */
    private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /**
     * Applies the video's crop, filters, rotation/mirror and draws, in that order.
     */
    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", video.getVideoPath()));
        List<String> chain = new ArrayList<>();
        if (video.crop != null) {
            chain.add(video.crop);
        }
        chain.addAll(video.filters);
        int degree = (video.degree % 360 + 360) % 360;
        if (degree == 90) {
            chain.add("transpose=1");
        } else if (degree == 180) {
            chain.add("hflip,vflip");
        } else if (degree == 270) {
            chain.add("transpose=2");
        }
        if (video.mirror) {
            chain.add("hflip");
        }
        StringBuilder graph = new StringBuilder("[0:v]").append(chain.isEmpty() ? "null" : String.join(",", chain)).append("[v0]");
        for (int i = 1; i <= video.draws.size(); i++) {
            EpDraw draw = video.draws.get(i - 1);
            args.add("-i");
            args.add(draw.picPath);
            graph.append(";[").append(i).append(":v]scale=").append((int) draw.width).append(':').append((int) draw.height);
            if (draw.rotate != 0) {
                graph.append(",rotate=").append(draw.rotate).append("*PI/180:c=none");
            }
            graph.append("[p").append(i).append("];[v").append(i - 1).append("][p").append(i)
                    .append("]overlay=").append(draw.x).append(':').append(draw.y).append("[v").append(i).append(']');
        }
        args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[v" + video.draws.size() + "]",
                "-map", "0:a?", option.outPath));
        run(args, 0, listener);
    }

    /**
     * Replaces the video's sound with the audio (looped to the video's length) at audioVolume,
     * mixed with the video's own sound when videoVolume is above 0.
     */
    public static void music(String videoIn, String audioIn, String output, float videoVolume, float audioVolume, OnEditorListener listener) {
        String graph = "[1:a]volume=" + audioVolume + (videoVolume > 0
                ? "[a1];[0:a]volume=" + videoVolume + "[a0];[a0][a1]amix=inputs=2:duration=first[a]" : "[a]");
        run(Arrays.asList("-y", "-i", videoIn, "-stream_loop", "-1", "-i", audioIn, "-filter_complex", graph,
                "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-shortest", output), 0, listener);
    }

    public static void reverse(String videoIn, String output, boolean videoReverse, boolean audioReverse, OnEditorListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", videoIn));
        if (videoReverse) {
            args.addAll(Arrays.asList("-vf", "reverse"));
        }
        if (audioReverse) {
            args.addAll(Arrays.asList("-af", "areverse"));
        }
        args.add(output);
        run(args, 0, listener);
    }

    /**
     * @param cmd        ffmpeg's arguments, without "ffmpeg", separated by spaces; one in double quotes may hold spaces
     * @param durationUs the output's duration for the progress; 0 takes the input's
     */
    public static void execCmd(String cmd, long durationUs, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        Matcher m = ARG.matcher(cmd);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        run(args, durationUs, listener);
    }

    private static void run(List<String> args, long durationUs, OnEditorListener listener) {
        new Thread(() -> {
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
            command.addAll(args);
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                double duration = durationUs / 1e6;
                StringBuilder line = new StringBuilder();
                try (Reader reader = new InputStreamReader(process.getInputStream())) {
                    int c;
                    while ((c = reader.read()) != -1) {
                        if (c != '\r' && c != '\n') {
                            line.append((char) c);
                            continue;
                        }
                        Matcher m = DURATION.matcher(line);
                        if (duration <= 0 && m.find()) {
                            duration = seconds(m);
                        }
                        m = TIME.matcher(line);
                        if (duration > 0 && m.find()) {
                            listener.onProgress((float) Math.min(1, seconds(m) / duration));
                        }
                        line.setLength(0);
                    }
                }
                if (process.waitFor() == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            } catch (IOException | InterruptedException e) {
                listener.onFailure();
            }
        }, "EpEditor").start();
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
