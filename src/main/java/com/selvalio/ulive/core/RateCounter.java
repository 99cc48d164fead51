/*
 * Turns timestamped samples in a sliding time window into a per-second rate. Both addSample and
 * getRate drop samples older than the window under one lock, and getRate then sums what remains.
 */
package com.selvalio.ulive.core;

import java.util.LinkedList;

public final class RateCounter {
	private int windowMillis;
	private LinkedList<Sample>	 samples;
	private final Object lock = new Object();
	private final class Sample {
		long time;
		long value;

		public Sample(long time, long value) {
			super();
			this.time = time;
			this.value = value;
		}
	}

	public RateCounter(int windowMillis) {
		this.windowMillis = 3000;
		this.samples = new LinkedList<Sample>();
	}

	public final int getRate() {
		synchronized (lock) {
			evictOld(System.currentTimeMillis());

			long sum = 0;
			for (Sample sample : samples) {
				sum += sample.value;
			}

			// Example: samples summing 6000 in a 3000 ms window give 6000 * 1000 / 3000 = 2000 per
			// second.
			return (int) (sum * 1000L / windowMillis);
		}
	}

	public final void addSample(int sampleValue) {
		synchronized (lock) {
			long now = System.currentTimeMillis();
			samples.addLast(new Sample(now, sampleValue));
			evictOld(now);
		}
	}

	private void evictOld(long now) {
		while (!samples.isEmpty()) {
			Sample first = samples.getFirst();
			if (now - first.time > windowMillis) {
				samples.removeFirst();
			} else {
				break;
			}
		}
	}
}
