/*
 * Parses one logcat line against the Dalvik or ART GC message pattern, chosen by API level in the
 * constructor. On a match it records the process id, reason, paused and total time text, and sums
 * the pause segments into microseconds. buildReport turns this into a "GC" event valued by that
 * pause sum. A non-matching line leaves pid at -1, and buildReport then returns null.
 */
package com.yy.ourtimes.statistics;

import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parse and extract GC information.
 */
class GcLogParser {
    // Dalvik runtime log pattern.
    // 1. PID
    // 2. GC reason.
    // 3. Paused time
    // 4. Total time
	private static final Pattern DALVIK_GC_PATTERN = Pattern
			.compile("^D/dalvikvm\\s*\\(\\s*(\\d+)\\):(.+?)\\s+freed.+?paused\\s+(.+?),\\s+total\\s+(.+)$");
    private static final Pattern ART_GC_PATTERN =
            // 1. PID
            // 2. GC reason
            // 3. Paused time
            // 4. Total time.
                Pattern.compile("^I/art\\s*\\(\\s*(\\d+)\\):(.+?)\\s+GC freed.+?paused\\s+(.+?)\\s+total\\s+(.+)$");

    private final String line;

	/**
	 * -1 means the line did not match or its id could not be parsed.
	 */
	private int pid = -1;
	private String gcReason;
	private String pausedTime;
	private String totalTime;
	private double duration;

    public int getPid() {
		return pid;
	}

	public String getGcReason() {
		return gcReason;
	}

	public String getPausedTime() {
		return pausedTime;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public double getDuration() {
		return duration;
	}
	
	/**
	 * Sum of all pause segments in microseconds, -1 if any segment fails to parse, and 0 if the
	 * line did not match.
	 */
	private double pausedUs;
	
	public double getPausedUs() {
		return pausedUs;
	}
	
	public StatEvent buildReport() {
		StatEvent event = null;
		// Only a matched line with a numeric pid yields an event, and its value is pausedUs even
		// when that is -1.
		if (pid >= 0) {
			event = new StatEvent("GC", null, pausedUs);
			event.extras.put("GcReason", getGcReason());
			event.extras.put("PausedTime", getPausedTime());
			event.extras.put("TotalTime", getTotalTime());
		}
		return event;
	}

	public GcLogParser(String line) {
		this.line = line;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            parseArtLine();
		} else {
            parseDalvikLine();
        }
	}
	
	private void parseArtLine() {
        if (!TextUtils.isEmpty(line)) {
            applyMatch(ART_GC_PATTERN.matcher(line));
        }
    }

	/**
	 * Several pauses can be joined by "+", e.g. "1.2ms + 300us" splits into 1,200 and 300 µs,
	 * summing to 1,500. Empty text, or any unparsable segment, gives -1.
	 */
	private double sumPausedTime() {
		double sum = -1.0f;
		if (!TextUtils.isEmpty(pausedTime)) {
			String[] segs = pausedTime.split("\\s*\\+\\s*");
			sum = 0.0f;
			for (String seg : segs) {
				double v = parseDuration(seg);
				if (v < 0) {
					sum = -1.0f;
					break;
				} else {
					sum += v;
				}
			}
		}
		
		return sum;
	}
	
	private double parseTotalTime() {
		return parseDuration(totalTime);
	}
	
	// Returns the duration in microseconds, or -1 if it cannot be parsed.
	private double parseDuration(String str) {
		double dur = -1.0f;
        String value = null;
        String unit = null;

		if (!TextUtils.isEmpty(str)) {
            // Scans from the end for the last digit or dot, then splits there, e.g. "12.5ms" gives
            // value "12.5" and unit "ms".
            for (int i = str.length() - 1; i >= 0; --i) {
                char ch = str.charAt(i);
                // The last digit ends the value; the rest is the unit.
                if ('0' <= ch && ch <= '9' || ch == '.') {
                    // A string ending in a digit has no unit, so value stays null and -1 is
                    // returned.
                    if (0 <= i && i < str.length() - 1) {
                        unit = str.substring(i + 1);
                        value = str.substring(0, i + 1);
                    }
                    break;
                }
            }

            try {
                if (value != null) {
                    double parsed = Double.parseDouble(value);
                    // Only ms, us and s are recognised, case-insensitively, e.g. "2s" gives
                    // 2,000,000; any other unit leaves -1.
                    if ("ms".equalsIgnoreCase(unit)) {
                        dur = parsed * 1000.0f;
                    } else if ("us".equalsIgnoreCase(unit)) {
                        dur = parsed;
                    } else if ("s".equalsIgnoreCase(unit)) {
                        dur = parsed * 1000.0f * 1000.0f;
                    }
                }
            } catch (Throwable err) {
                // Ignores any error.
            }
		}

		return dur;
	}

	private void parseDalvikLine() {
		if (!TextUtils.isEmpty(line)) {
			Matcher m = DALVIK_GC_PATTERN.matcher(line);

			applyMatch(m);
		}
	}

	/**
	 * matches requires the whole line to fit the pattern; fields change only on a match, and group
	 * 3 may hold several "+"-separated pauses.
	 */
	private void applyMatch(Matcher m) {
		if (m.matches()) {
			pid = parsePid(m.group(1));
			gcReason = m.group(2);
			pausedTime = m.group(3);
			totalTime = m.group(4);
			pausedUs = sumPausedTime();
		}
	}
	
	/**
	 * Returns -1 for text that does not parse as an int, including values too large for one.
	 */
	private int parsePid(String s) {
		int pid = -1;
		try {
			pid = Integer.parseInt(s);
		} catch (Throwable err) {
			// ignores
		}
		return pid;
	}
}
