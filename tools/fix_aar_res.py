#!/usr/bin/env python3
"""Rewrites the res/ folders of unpacked AARs into what Debian's aapt 1 reads.

- aapt2's <id name="x"/> becomes <item type="id" name="x"/>;
- android:lStar (API 31, missing from framework-res API 29) becomes a local attr android_lStar, so
  that R.styleable.ColorStateListItem_android_lStar, read by androidx.core, still exists;
- a format on an android: attr (which aapt 1 takes for a second definition) is dropped;
- aapt2's <macro> is inlined where @macro/name is used, and dropped;
- a <dimen> given in percent becomes an item of format fraction;
- a reference to an id that a layout declares further down (@id/x) declares it (@+id/x);
- folders for API 30 and later (framework-res is API 29) are dropped.

Usage: fix_aar_res.py AAR_DIR   (each AAR unpacked in its own folder with res/)
"""
import glob
import os
import re
import shutil
import sys

MACRO = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')


def main(root):
    for res in sorted(glob.glob(os.path.join(root, '*', 'res'))):
        for folder in glob.glob(os.path.join(res, '*-v*')):
            api = re.search(r'-v(\d+)$', folder)
            if api and int(api.group(1)) > 29:
                shutil.rmtree(folder)
        files = sorted(glob.glob(os.path.join(res, '*', '*.xml')))
        macros = {}
        texts = {}
        for path in files:
            text = open(path, encoding='utf-8').read()
            texts[path] = text
            macros.update(MACRO.findall(text))
        for path, text in texts.items():
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', new)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
            if not os.path.basename(os.path.dirname(path)).startswith('values'):
                new = new.replace('"@id/', '"@+id/')
            if macros:
                new = MACRO.sub('', new)
                new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)].strip(), new)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


if __name__ == '__main__':
    main(sys.argv[1])
