#!/usr/bin/env python3
"""Prepares the Maven build of the Android app (run by exec-maven-plugin in generate-sources).

1. Lays out the sources that are in the build: src/main/java less the paths named in
   build/stay-out.txt, into target/generated-sources/app.
2. Unpacks each AAR that Maven copied (target/aars, target/aars-test): its jars go onto the class
   path (target/classes, target/test-classes), its res is patched for aapt v1.
3. Links the resources with aapt against Debian's framework-res.apk: the app's R class, the
   resource package for Robolectric, and an R class for each library package.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
RES = os.path.join(ROOT, "src", "main", "res")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_SOURCES = os.path.join(TARGET, "generated-sources", "app")
R_SOURCES = os.path.join(TARGET, "generated-sources", "r")
UNPACKED = os.path.join(TARGET, "aar-unpacked")
RES_APK = os.path.join(TARGET, "resources.ap_")


def patterns(name):
    path = os.path.join(ROOT, "build", name)
    out = []
    for line in open(path, encoding="utf-8") if os.path.exists(path) else []:
        line = line.split("#", 1)[0].strip()
        if line:
            out.append(line)
    return out


def lay_out_sources():
    left_out = patterns("stay-out.txt")
    shutil.rmtree(APP_SOURCES, ignore_errors=True)
    for folder, _, files in os.walk(SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(folder, f), SRC).replace(os.sep, "/")
            if any(rel.startswith(p) if p.endswith("/") else fnmatch.fnmatch(rel, p) for p in left_out):
                continue
            dest = os.path.join(APP_SOURCES, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(folder, f), dest)


def patch_res(res):
    for path in glob.glob(os.path.join(res, "**", "*.xml"), recursive=True):
        text = open(path, encoding="utf-8").read()
        new = text
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            new = re.sub(r"<id\s+name=", '<item type="id" name=', new)
            new = new.replace("</id>", "</item>")
            new = re.sub(r'<item type="id" name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)

            def drop_format(m):
                text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", m.group(0))
                return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
            new = re.sub(r"<declare-styleable.*?</declare-styleable>", drop_format, new, flags=re.S)
        else:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def unpack(aar_dir, classes):
    libs = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(UNPACKED, name)
        stamp = os.path.join(dest, ".done")
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar"))
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if member.upper() == "META-INF/MANIFEST.MF" or member.endswith("/"):
                                continue
                            z.extract(member, classes)
            if os.path.isdir(os.path.join(dest, "res")):
                patch_res(os.path.join(dest, "res"))
            open(stamp, "w").close()
        libs.append(dest)
    return libs


def newest(paths):
    stamp = 0
    for p in paths:
        for folder, _, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for f in files:
                stamp = max(stamp, os.path.getmtime(os.path.join(folder, f)))
    return stamp


def link(libs):
    lib_res = [os.path.join(l, "res") for l in libs if os.path.isdir(os.path.join(l, "res"))]
    symbols = os.path.join(TARGET, "r-txt")
    inputs = [RES, MANIFEST, os.path.join(ROOT, "build", "prepare.py")] + lib_res
    if os.path.exists(RES_APK) and os.path.getmtime(RES_APK) >= newest(inputs) and os.path.isdir(R_SOURCES):
        return os.path.join(symbols, "R.txt")
    shutil.rmtree(R_SOURCES, ignore_errors=True)
    os.makedirs(R_SOURCES, exist_ok=True)
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-S", RES]
    for r in lib_res:
        cmd += ["-S", r]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", R_SOURCES, "--output-text-symbols", symbols, "-F", RES_APK]
    done = subprocess.run(cmd)
    if done.returncode != 0:
        sys.exit("aapt failed")
    return os.path.join(symbols, "R.txt")


def library_r_classes(libs, r_txt, app_package):
    values = {}
    for line in open(r_txt, encoding="utf-8"):
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        values[(typ, name)] = (kind, value)
    packages = {}
    for lib in libs:
        lib_r = os.path.join(lib, "R.txt")
        manifest = os.path.join(lib, "AndroidManifest.xml")
        if not (os.path.exists(lib_r) and os.path.exists(manifest)):
            continue
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if not m or m.group(1) == app_package:
            continue
        entries = packages.setdefault(m.group(1), {})
        for line in open(lib_r, encoding="utf-8"):
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                entries[(parts[1], parts[2])] = parts[0]
    for package, entries in packages.items():
        by_type = {}
        for (typ, name), kind in entries.items():
            by_type.setdefault(typ, []).append((name, kind))
        out = ["package %s;" % package, "", "public final class R {"]
        for typ in sorted(by_type):
            out.append("  public static final class %s {" % typ)
            for name, kind in sorted(by_type[typ]):
                have = values.get((typ, name))
                if kind == "int[]":
                    value = have[1] if have and have[0] == "int[]" else "{ }"
                    out.append("    public static int[] %s = %s;" % (name, value))
                else:
                    value = have[1] if have and have[0] == "int" else "0"
                    out.append("    public static int %s = %s;" % (name, value))
            out.append("  }")
        out.append("}")
        dest = os.path.join(R_SOURCES, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        open(dest, "w", encoding="utf-8").write("\n".join(out) + "\n")


def main():
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    os.makedirs(os.path.join(TARGET, "test-classes"), exist_ok=True)
    lay_out_sources()
    libs = unpack(os.path.join(TARGET, "aars"), os.path.join(TARGET, "classes"))
    unpack(os.path.join(TARGET, "aars-test"), os.path.join(TARGET, "test-classes"))
    app_package = re.search(r'package="([^"]+)"', open(MANIFEST, encoding="utf-8").read()).group(1)
    r_txt = link(libs)
    library_r_classes(libs, r_txt, app_package)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, RES_APK, app_package))


if __name__ == "__main__":
    main()
