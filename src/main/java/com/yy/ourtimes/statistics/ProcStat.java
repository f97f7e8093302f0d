/*
 * Snapshots the current process's kernel stat line at construction: readStat loads
 * /proc/<pid>/stat and splits it on whitespace, then the constructor parses tokens 1 to 37 into
 * named fields in the order the kernel writes them. The raw tokens stay in fields, so toString can
 * print both the parsed values and any trailing tokens beyond the ones parsed.
 */
package com.yy.ourtimes.statistics;

import com.yy.androidlib.util.logging.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigInteger;
import java.util.Arrays;

class ProcStat {
    private static final String TAG = "ProcStat";
    /**
     * Set from android.os.Process.myPid in the constructor; token 0 of the stat line is the same
     * pid and is not read again.
     */
    long pid = 0;
    String command = "";
    String state = "";
    long ppid = 0;
    long pgrp = 0;
    long session = 0;
    long tty = 0;
    long ttyPgrp = 0;
    long flags = 0;
    long minFlt = 0;
    long cminFlt = 0;
    long majFlt = 0;
    long cmajFlt = 0;
    long utime = 0;
    long stime = 0;
    long cutime = 0;
    long cstime = 0;
    long priority = 0;
    long nice = 0;
    long timeout = 0;
    long itRealValue = 0;
    long startTime = 0;
    long vsize = 0;
    long rss = 0;
    long rlim = 0;
    long startCode = 0;
    long endCode = 0;
    long startStack = 0;
    long esp = 0;
    long eip = 0;
    long signal = 0;
    long blocked = 0;
    long sigignore = 0;
    long sigcatch = 0;
    long wchan = 0;
    long nswap = 0;
    long cnswap = 0;
    long exitSignal = 0;

    /**
     * Every whitespace-separated token of the stat line in file order, or null until readStat
     * succeeds.
     */
    String[] fields = null;


    /**
     * Parsing is positional: token i goes into the field the kernel defines for position i, and a
     * token that is not a decimal number makes Long.valueOf throw NumberFormatException out of the
     * constructor.
     */
    public ProcStat() {

        // The pid must be set first because readStat builds the file path from it.
        pid = android.os.Process.myPid();
        readStat();

        // The command token keeps the parentheses the kernel writes around the name, and state is
        // a single-letter code.
        command = fields[1];
        state = fields[2];

        ppid = Long.valueOf(fields[3]);
        pgrp = Long.valueOf(fields[4]);
        session = Long.valueOf(fields[5]);
        tty = Long.valueOf(fields[6]);
        ttyPgrp = Long.valueOf(fields[7]);

        flags = Long.valueOf(fields[8]);
        minFlt = Long.valueOf(fields[9]);
        cminFlt = Long.valueOf(fields[10]);
        majFlt = Long.valueOf(fields[11]);
        cmajFlt = Long.valueOf(fields[12]);


        // User and system CPU times of this process, then of its waited-for children, in clock
        // ticks as the kernel reports them.
        utime = Long.valueOf(fields[13]);
        stime = Long.valueOf(fields[14]);
        cutime = Long.valueOf(fields[15]);
        cstime = Long.valueOf(fields[16]);

        priority = Long.valueOf(fields[17]);
        nice = Long.valueOf(fields[18]);
        timeout = Long.valueOf(fields[19]);
        itRealValue = Long.valueOf(fields[20]);
        startTime = Long.valueOf(fields[21]);

        vsize = Long.valueOf(fields[22]);
        rss = Long.valueOf(fields[23]);

        // This limit can exceed Long.MAX_VALUE, for example 18446744073709551615 (2^64 - 1), which
        // Long.valueOf would reject; BigInteger parses it and longValue keeps the low 64 bits,
        // giving -1.
        rlim = new BigInteger(fields[24]).longValue();
        startCode = Long.valueOf(fields[25]);
        endCode = Long.valueOf(fields[26]);
        startStack = Long.valueOf(fields[27]);
        esp = Long.valueOf(fields[28]);

        eip = Long.valueOf(fields[29]);
        signal = Long.valueOf(fields[30]);
        blocked = Long.valueOf(fields[31]);
        sigignore = Long.valueOf(fields[32]);
        sigcatch = Long.valueOf(fields[33]);

        wchan = Long.valueOf(fields[34]);
        nswap = Long.valueOf(fields[35]);
        cnswap = Long.valueOf(fields[36]);
        exitSignal = Long.valueOf(fields[37]);

    }

    /**
     * Reads only the first line of the file, which holds the whole stat record; on any failure the
     * error is logged and fields keeps its previous value.
     */
    public void readStat()
    {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/" + pid + "/stat"));
            fields = br.readLine().split("\\s+");
        } catch (Throwable tr) {
            Logger.error(TAG, tr);
        } finally {
            // The reader is closed in finally on both paths, and an error from close is swallowed
            // so it cannot mask the read result.
            if (null != br) {
                try {
                    br.close();
                } catch (Throwable t) {
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ProcStat{");
        stringBuilder.append("pid=").append(pid);
        stringBuilder.append(", command='").append(command).append('\'');
        stringBuilder.append(", state='").append(state).append('\'');
        stringBuilder.append(", ppid=").append(ppid);
        stringBuilder.append(", pgrp=").append(pgrp);
        stringBuilder.append(", session=").append(session);
        stringBuilder.append(", tty=").append(tty);
        stringBuilder.append(", tty_pgrp=").append(ttyPgrp);
        stringBuilder.append(", flags=").append(flags);
        stringBuilder.append(", min_flt=").append(minFlt);
        stringBuilder.append(", cmin_flt=").append(cminFlt);
        stringBuilder.append(", maj_flt=").append(majFlt);
        stringBuilder.append(", cmaj_flt=").append(cmajFlt);
        stringBuilder.append(", utime=").append(utime);
        stringBuilder.append(", stime=").append(stime);
        stringBuilder.append(", cutime=").append(cutime);
        stringBuilder.append(", cstime=").append(cstime);
        stringBuilder.append(", priority=").append(priority);
        stringBuilder.append(", nice=").append(nice);
        stringBuilder.append(", timeout=").append(timeout);
        stringBuilder.append(", it_real_value=").append(itRealValue);
        stringBuilder.append(", start_time=").append(startTime);
        stringBuilder.append(", vsize=").append(vsize);
        stringBuilder.append(", rss=").append(rss);
        stringBuilder.append(", rlim=").append(rlim);
        stringBuilder.append(", start_code=").append(startCode);
        stringBuilder.append(", end_code=").append(endCode);
        stringBuilder.append(", start_stack=").append(startStack);
        stringBuilder.append(", esp=").append(esp);
        stringBuilder.append(", eip=").append(eip);
        stringBuilder.append(", signal=").append(signal);
        stringBuilder.append(", blocked=").append(blocked);
        stringBuilder.append(", sigignore=").append(sigignore);
        stringBuilder.append(", sigcatch=").append(sigcatch);
        stringBuilder.append(", wchan=").append(wchan);
        stringBuilder.append(", nswap=").append(nswap);
        stringBuilder.append(", cnswap=").append(cnswap);
        stringBuilder.append(", exit_signal=").append(exitSignal);
        // Arrays.toString prints "null" when fields was never filled, and otherwise every token,
        // including those past index 37.
        stringBuilder.append(", stat=").append(Arrays.toString(fields));
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
