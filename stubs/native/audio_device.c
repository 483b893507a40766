/* Stand-in for the phone's audio device (OpenSL ES record and play) behind AudioRecorder and
 * NativeOpenSL; a host without a sound card has none. Capture is paced in real time and hands
 * out one 20 ms period of silence per tick; playback is accepted and dropped. */
#include <errno.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "audio_device.h"

#define PERIOD_NS 20000000L

struct audio_dev {
    int period;
    struct timespec next;
};

audio_dev *audio_dev_open(int sample_rate, int channels) {
    if (sample_rate < 8000 || sample_rate > 192000 || channels < 1 || channels > 2) return NULL;
    audio_dev *d = calloc(1, sizeof *d);
    if (!d) return NULL;
    d->period = sample_rate / 50 * channels;
    clock_gettime(CLOCK_MONOTONIC, &d->next);
    return d;
}

int audio_dev_period(const audio_dev *d) { return d->period; }

int audio_dev_read(audio_dev *d, short *buf, int n) {
    struct timespec now;
    clock_gettime(CLOCK_MONOTONIC, &now);
    d->next.tv_nsec += PERIOD_NS;
    if (d->next.tv_nsec >= 1000000000L) { d->next.tv_nsec -= 1000000000L; d->next.tv_sec++; }
    /* more than 100 ms late (the caller stalled): start the clock again instead of a burst */
    if ((now.tv_sec - d->next.tv_sec) * 1000000000L + now.tv_nsec - d->next.tv_nsec > 5 * PERIOD_NS) d->next = now;
    while (clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &d->next, NULL) == EINTR) {}
    if (n > d->period) n = d->period;
    if (n < 0) n = 0;
    memset(buf, 0, (size_t)n * sizeof *buf);
    return n;
}

int audio_dev_write(audio_dev *d, const short *buf, int n) {
    (void)d; (void)buf; (void)n;
    return 0;
}

int audio_dev_queued(const audio_dev *d) { (void)d; return 0; }

void audio_dev_close(audio_dev *d) { free(d); }
