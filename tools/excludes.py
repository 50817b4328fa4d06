#!/usr/bin/env python3
# Rewrites the compiler <excludes> of pom.xml: the first commit's files that don't compile yet, one line each.
# Leaves out each file javac reports an error in, again until the rest compiles. Run after `mvn generate-sources`.
import os, re, subprocess, sys, glob

MAIN = 'src/main/java'
OTHER = ['stubs', 'target/generated-sources/r', 'target/generated-sources/uil', 'target/lib/vpi/src', 'target/lib/ptr/src']
subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = open('target/cp.txt').read().strip() + ':target/classes'

def java_files(d):
    return [os.path.join(r, f) for r, _, fs in os.walk(d) for f in fs if f.endswith('.java')]

main = sorted(f for f in java_files(MAIN) if not f.endswith('com/prilenix/biz/R.java'))
other = [f for d in OTHER if os.path.isdir(d) for f in java_files(d)]
out = 'target/excludes-check'
left = set()
while True:
    files = [f for f in main if f not in left]
    open('target/javac-files.txt', 'w').write('\n'.join(files + other))
    os.makedirs(out, exist_ok=True)
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-source', '8', '-target', '8', '-Xmaxerrs', '100000',
                        '-encoding', 'UTF-8', '-d', out, '-cp', cp, '@target/javac-files.txt'],
                       capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    if not bad:
        break
    outside = [b for b in bad if not b.startswith(MAIN)]
    if outside:
        sys.exit('errors outside the first commit\'s files:\n' + '\n'.join(l for l in r.stderr.splitlines() if any(l.startswith(o) for o in outside))[:20000])
    left |= bad
    print('%d files left out so far' % len(left))

pom = open('pom.xml').read()
lines = ''.join('            <exclude>%s</exclude>\n' % f[len(MAIN) + 1:] for f in sorted(left))
pom = re.sub(r'(<!-- not compiling yet -->\n)(.*?)(\s*</excludes>)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d files compile; %d left out' % (len(main) - len(left), len(main), len(left)))
