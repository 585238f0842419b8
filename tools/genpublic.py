#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml) pinning each resource res/ defines to the
number the given com/gallalia/ui/R.java gives it. Run from the project root."""
import os, re, glob
R = open("src/main/java/com/gallalia/ui/R.java", encoding="utf-8").read()
given = {}
cur = None
for line in R.splitlines():
    m = re.search(r"class (\w+) \{", line)
    if m: cur = m.group(1); continue
    m = re.search(r"int (\w+) = (\d+);", line)
    if m and cur and cur != "styleable": given[(cur, m.group(1))] = int(m.group(2))
defined, ids = set(), set()
for d in glob.glob("src/main/res/*/"):
    kind = os.path.basename(d.rstrip("/")).split("-")[0]
    for f in glob.glob(d + "*"):
        name = os.path.basename(f).split(".")[0]
        if kind != "values":
            defined.add((kind, name))
        if f.endswith(".xml"):
            txt = open(f, encoding="utf-8").read()
            for i in re.findall(r'@\+id/(\w+)', txt): ids.add(i)
            if kind == "values" and not f.endswith(("public.xml", "ids.xml")):
                for t, n in re.findall(r'<(string|color|dimen|style|array|string-array|integer-array|attr|bool|integer|drawable)\s+name="([\w.]+)"', txt):
                    t = {"string-array": "array", "integer-array": "array"}.get(t, t)
                    defined.add((t, n.replace(".", "_")))
                for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', txt):
                    defined.add((t, n))
                for n in re.findall(r'<declare-styleable[^>]*>(.*?)</declare-styleable>', txt, re.S):
                    for a in re.findall(r'<attr\s+name="(\w+)"\s+format', n): defined.add(("attr", a))
ids = sorted(i for i in ids if ("id", i) in given)
with open("src/main/res/values/ids.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in ids: f.write('    <item type="id" name="%s"/>\n' % i)
    f.write('</resources>\n')
defined |= {("id", i) for i in ids}
with open("src/main/res/values/public.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(defined):
        if (t, n) in given:
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, given[(t, n)]))
    f.write('</resources>\n')
missing = sorted(k for k in defined if k not in given and k[0] != "id")
if missing: print("defined but not in given R:", missing)
