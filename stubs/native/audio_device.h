/* Stand-in for the phone's audio device (OpenSL ES) behind AudioRecorder and NativeOpenSL; see
 * audio_device.c. */
#ifndef CYLANIA_AUDIO_DEVICE_H
#define CYLANIA_AUDIO_DEVICE_H

typedef struct audio_dev audio_dev;

/* A full-duplex device with 20 ms periods; NULL for a rate or channel count it cannot take. */
audio_dev *audio_dev_open(int sample_rate, int channels);
/* Samples (all channels) in one 20 ms period. */
int audio_dev_period(const audio_dev *d);
/* Waits for the next period and captures it into buf (at most n samples); returns the samples. */
int audio_dev_read(audio_dev *d, short *buf, int n);
/* Queues n samples for playback; returns 0 when accepted. */
int audio_dev_write(audio_dev *d, const short *buf, int n);
/* Periods queued for playback and not yet played. */
int audio_dev_queued(const audio_dev *d);
void audio_dev_close(audio_dev *d);

#endif
