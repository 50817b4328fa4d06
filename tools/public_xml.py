#!/usr/bin/env python3
# Writes src/main/res/values/public.xml: every resource that the res folders define and that the merged
# R.java names is pinned to R.java's number, so that aapt's R keeps the numbers the code was written with.
# aapt checks the pins before it reads the layouts' @+id, so it first writes src/main/res/values/ids.xml:
# every id the code names or the layouts define.
# Run from the checkout after a build has unpacked the libraries: python3 tools/public_xml.py
import os, re, glob
import xml.etree.ElementTree as ET

R = 'src/main/java/com/prilenix/biz/R.java'
DIRS = ['src/main/res'] + sorted(glob.glob('target/lib/*/res'))
OUT = 'src/main/res/values/public.xml'

ids = set()
for p in glob.glob('src/main/java/**/*.java', recursive=True):
    if not p.endswith(R):
        ids |= set(re.findall(r'(?<![\w.])R\.id\.(\w+)', open(p, encoding='utf-8', errors='replace').read()))
for p in glob.glob('src/main/res/layout/*.xml'):
    ids |= set(re.findall(r'@\+id/(\w+)', open(p, encoding='utf-8').read()))
open('src/main/res/values/ids.xml', 'w', encoding='utf-8').write('\n'.join(
    ['<?xml version="1.0" encoding="utf-8"?>',
     '<!-- Written by tools/public_xml.py: every id the code names or the layouts define. -->', '<resources>']
    + ['    <item type="id" name="%s" />' % i for i in sorted(ids)] + ['</resources>']) + '\n')

numbers = {}
kind = None
for line in open(R, encoding='utf-8'):
    m = re.search(r'class (\w+) \{', line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
    if m and kind not in (None, 'styleable'):
        numbers[(kind, m.group(1))] = int(m.group(2), 0)

defined = {}
def define(kind, name):
    key = (kind, name.replace('.', '_'))
    if key in numbers:
        defined[key] = name

VALUE_TAGS = {'string', 'color', 'dimen', 'style', 'bool', 'integer', 'drawable', 'attr', 'array',
              'string-array', 'integer-array', 'plurals'}
for d in DIRS:
    for folder in sorted(os.listdir(d)):
        kind = folder.split('-')[0]
        for f in sorted(os.listdir(os.path.join(d, folder))):
            path = os.path.join(d, folder, f)
            if f == 'public.xml':
                continue
            if kind == 'values':
                root = ET.parse(path).getroot()
                for e in root.iter():
                    name = e.get('name')
                    if not name:
                        continue
                    if e.tag == 'item' and e.get('type'):
                        define(e.get('type'), name)
                    elif e.tag in VALUE_TAGS:
                        define({'string-array': 'array', 'integer-array': 'array'}.get(e.tag, e.tag), name)
            else:
                define(kind, f.split('.')[0])

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for (kind, key), name in sorted(defined.items(), key=lambda i: numbers[i[0]]):
    lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, numbers[(kind, key)]))
lines.append('</resources>')
open(OUT, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
print('%d resources pinned' % len(defined))
