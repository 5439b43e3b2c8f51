#!/usr/bin/env python3
"""Writes public.xml, which keeps the resource ids of the first commit.

The ids come from the first commit's R files (R.java, R$id.java ... under src/main/java) and
from numeric id literals in the code. A name that R files give more than one value takes the
value that no other name holds, then the value most files give. A literal that no R file names
is pinned by a comment holding its value (<!-- 0x7f0e028b -->) right before a values element, or
anywhere in a file resource; the code may read it as that literal or by the pinned name. An
entry is written only for a resource that one of the res folders defines, so the list grows as
resources are added. aapt 1 needs attr as the first type (0x7f01), where the first commit has
anim: attr and anim keep their names, not their ids (the code holds no literal of either).

Usage: public_ids.py SRC_DIR OUT_XML RES_DIR...
"""
import collections
import os
import re
import sys

R_FILE = re.compile(r'R(\$[a-z]+)?(\.2)?\.(java|kt)$')
FIELD = re.compile(r'\b(?:(?:int|val|var)\s+)?(\w+)\s*(?::\s*Int)?\s*=\s*(0x[0-9a-fA-F]+|\d+)')
LITERAL = re.compile(r'\b(0x7f[0-9a-fA-F]{6}|21[23]\d{7})\b')
R_NAME = re.compile(r'\bR\.(\w+)\.(\w+)')
PIN = re.compile(r'<!--\s*(0x7f[0-9a-fA-F]{6})\s*-->')
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool',
               'integer': 'integer', 'fraction': 'fraction', 'plurals': 'plurals',
               'array': 'array', 'string-array': 'array', 'integer-array': 'array',
               'style': 'style', 'attr': 'attr', 'drawable': 'drawable'}


def r_fields(src):
    """(type, name) -> values, from every R file of the first commit."""
    found = collections.defaultdict(collections.Counter)
    for d, _, files in os.walk(src):
        for f in files:
            m = R_FILE.fullmatch(f)
            if not m:
                continue
            text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            if m.group(1):
                blocks = [(m.group(1)[1:], text)]
            else:
                parts = re.split(r'\b(?:class|object)\s+(\w+)', text)
                blocks = [(parts[i], parts[i + 1]) for i in range(1, len(parts), 2)]
            for rtype, body in blocks:
                if rtype in ('R', 'styleable'):
                    continue
                for name, value in FIELD.findall(body):
                    found[(rtype, name)][int(value, 0)] += 1
    return found


def choose(found):
    """One value a name, and one name a value."""
    owners = collections.Counter()
    for key, values in found.items():
        if len(values) == 1:
            owners[next(iter(values))] += 1
    chosen = {}
    for key, values in sorted(found.items()):
        free = [v for v in values if not owners[v]] if len(values) > 1 else list(values)
        pool = free or list(values)
        chosen[key] = max(pool, key=lambda v: (values[v], -v))
    return chosen


def literals(src):
    values, names = set(), set()
    for d, _, files in os.walk(src):
        for f in files:
            if f.endswith(('.java', '.kt')) and not R_FILE.fullmatch(f):
                text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
                values.update(int(v, 0) for v in LITERAL.findall(text))
                names.update(R_NAME.findall(text))
    return {v for v in values if 0x7f010000 <= v < 0x7f200000}, names


def defined(res_dirs):
    """(type, name) -> pinned value or None, for every resource the res folders define."""
    out = {}

    def add(rtype, name, pin=None, layout_id=False):
        key = (rtype, name.replace('.', '_') if rtype == 'style' else name)
        if pin is not None or key not in out or (out[key][2] and not layout_id):
            out[key] = (name, pin, layout_id)

    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for sub in sorted(os.listdir(res)):
            folder = os.path.join(res, sub)
            kind = sub.split('-')[0]
            for f in sorted(os.listdir(folder)):
                path = os.path.join(folder, f)
                text = ''
                if f.endswith('.xml'):
                    text = open(path, encoding='utf-8', errors='replace').read()
                    for name in re.findall(r'@\+id/([\w.]+)', text):
                        add('id', name, layout_id=True)
                if kind == 'values':
                    if f == 'public.xml':
                        continue
                    for m in re.finditer(r'(?:<!--\s*(0x7f[0-9a-fA-F]{6})\s*-->\s*)?<([\w-]+)\s+([^>]*?)/?>', text):
                        pin, tag, attrs = m.group(1), m.group(2), m.group(3)
                        name = re.search(r'\bname="([^"]+)"', attrs)
                        if not name or name.group(1).startswith('android:'):
                            continue
                        pin = int(pin, 16) if pin else None
                        if tag == 'item':
                            t = re.search(r'\btype="([^"]+)"', attrs)
                            if t:
                                add(t.group(1), name.group(1), pin)
                        elif tag == 'attr':
                            if 'format=' in attrs or not m.group(0).endswith('/>'):
                                add('attr', name.group(1), pin)
                        elif tag in VALUE_TYPES:
                            add(VALUE_TYPES[tag], name.group(1), pin)
                elif kind not in ('public',):
                    name = f.split('.')[0]
                    pin = PIN.search(text)
                    add(kind, name, int(pin.group(1), 16) if pin else None)
    return out


def main():
    src, out_xml, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
    chosen = choose(r_fields(src))
    lits, read = literals(src)
    have = defined(res_dirs)
    taken = {}
    entries = []
    problems = []
    for (rtype, key), (name, pin, layout_id) in sorted(have.items()):
        value = pin if pin is not None else chosen.get((rtype, key))
        if value is None or (rtype == 'attr') != ((value >> 16) & 0xff == 1):
            continue
        if pin is not None and pin not in lits and chosen.get((rtype, key)) != pin \
                and (rtype, key) not in read:
            problems.append('%s/%s: 0x%08x is no id of the code' % (rtype, name, pin))
            continue
        if value in taken:
            problems.append('%s/%s: 0x%08x is pinned to %s/%s too' % ((rtype, name, value) + taken[value]))
            continue
        taken[value] = (rtype, name)
        entries.append((value, rtype, name, layout_id))
    codes = {}
    for value, rtype, name, _ in entries:
        if codes.setdefault(rtype, value >> 16) != value >> 16:
            problems.append('%s/%s: 0x%08x has another type id than its type' % (rtype, name, value))
    if problems:
        sys.stderr.write('\n'.join(problems) + '\n')
        sys.exit(1)
    os.makedirs(os.path.dirname(out_xml), exist_ok=True)
    with open(out_xml, 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for value, rtype, name, layout_id in sorted(entries):
            if layout_id:  # an id that only layouts give (@+id/x) must be declared to be public
                out.write('    <item type="id" name="%s"/>\n' % name)
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (rtype, name, value))
        out.write('</resources>\n')
    print('public.xml: %d ids kept' % len(entries))


if __name__ == '__main__':
    main()
