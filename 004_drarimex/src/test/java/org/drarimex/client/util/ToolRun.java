package org.drarimex.client.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a tool's main in its own JVM as its README command does (the tools end with System.exit),
 * in a working folder whose config files are in configDir. Each answer is typed only once the tool
 * has printed its next prompt (output ending in ": " or "? "), as at the console.
 */
public class ToolRun
{
    public static String run(File workDir, File configDir, String mainClass, String[] args, String[] answers) throws Exception
    {
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        for (Object arg : ManagementFactory.getRuntimeMXBean().getInputArguments())
            if (arg.toString().startsWith("--add-opens"))
                cmd.add(arg);
        cmd.add("-Ddmis.config.path=" + configDir.getAbsolutePath() + "/");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(workDir).redirectErrorStream(true).start();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final InputStream in = p.getInputStream();
        Thread reader = new Thread() {
            public void run()
            {
                try
                {
                    for (int b; (b = in.read()) >= 0; )
                        synchronized (out) { out.write(b); }
                }
                catch (Exception e)
                {
                }
            }
        };
        reader.start();
        OutputStream stdin = p.getOutputStream();
        int answered = 0;
        int answeredAt = 0;
        long deadline = System.currentTimeMillis() + 120000;
        while (answered < answers.length && System.currentTimeMillis() < deadline && p.isAlive())
        {
            String text;
            synchronized (out) { text = out.toString(); }
            if (text.length() > answeredAt && (text.endsWith(": ") || text.endsWith("? ")))
            {
                answeredAt = text.length();
                stdin.write((answers[answered++] + "\n").getBytes());
                stdin.flush();
            }
            Thread.sleep(50);
        }
        if (!p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS))
            p.destroyForcibly();
        reader.join(5000);
        synchronized (out) { return out.toString(); }
    }
}
