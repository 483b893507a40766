/* Stand-in for RaptorQ (RFC 6330) behind nvnano; see raptorq.c. */
#ifndef CYLANIA_RAPTORQ_H
#define CYLANIA_RAPTORQ_H

#include <stddef.h>
#include <stdint.h>

typedef struct rq rq;

/* An object of F bytes in symbols of T bytes over Z source blocks (0: as few as fit); NULL if
 * they do not fit. */
rq *rq_new(uint64_t F, int T, int Z);
void rq_free(rq *q);
uint64_t rq_length(const rq *q);
int rq_symbol_size(const rq *q);
int rq_blocks(const rq *q);
/* Source symbols of block sbn (0 for no such block). */
int rq_source_symbols(const rq *q, int sbn);
/* Writes encoding symbol esi of block sbn (T bytes) from the object data (len bytes); returns T,
 * or 0 when there is no such symbol. */
int rq_encode(const rq *q, const uint8_t *data, size_t len, int sbn, uint32_t esi, uint8_t *out);
/* Takes a received symbol into the object data (len bytes); returns 1 when it was used. */
int rq_add(rq *q, uint8_t *data, size_t len, int sbn, uint32_t esi, const uint8_t *sym);
/* Source symbols of block sbn still missing, and repair symbols received for it. */
int rq_missing(const rq *q, int sbn);
int rq_repairs(const rq *q, int sbn);
/* Repair symbols block sbn can give. */
int rq_max_repair(const rq *q, int sbn);

#endif
