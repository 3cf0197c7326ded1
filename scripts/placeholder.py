#!/usr/bin/env python3
"""Writes a placeholder picture: one solid circle of the given colour on a clear 96x96 square.
Usage: placeholder.py out.png RRGGBB"""
import struct, sys, zlib

def png(path, rgb, size=96):
    r = size / 2 - 2
    rows = []
    for y in range(size):
        row = b'\x00'
        for x in range(size):
            inside = (x + 0.5 - size / 2) ** 2 + (y + 0.5 - size / 2) ** 2 <= r * r
            row += bytes(rgb) + (b'\xff' if inside else b'\x00')
        rows.append(row)
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    with open(path, 'wb') as out:
        out.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
                  + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))

png(sys.argv[1], bytes.fromhex(sys.argv[2]))
