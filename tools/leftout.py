"""Rewrites left-out.txt: the files of src/main/java and stubs/ that don't compile with the rest.

Run from the project root after ../shared/whole-tree-errors (it reads target/whole-tree/: the
Kotlin compiler's class path). It starts from every file but the other copies listed above "# Does
not compile yet" (the whole-tree check lacks some of the build's compiler options), then compiles that set as the build does (Kotlin with the serialization and parcelize
plugins and the Java sources visible, then javac), drops the files that still show errors, and
repeats until the set compiles. The sections above "# Does not compile yet" (the first commit's R
files, the other copies of a class that is built) stay as they are. Everything else is written to left-out.txt.
"""
import glob, os, re, subprocess, sys

W = "target/whole-tree"
L = "target/leftout"
M2 = os.path.expanduser("~/.m2/repository/org/jetbrains/kotlin")
R_FILE = re.compile(r"/R(\.2|\$[a-z]+)?\.java$")
HEAD = re.compile(r"^(\S+?\.(?:kt|java)):\d+:(?:\d+:)? error: ")


def rel(path):
    return os.path.relpath(path, os.getcwd()) if path.startswith("/") else path


def listed_name(path):
    return path.split("/", 3)[3] if path.startswith("src/") else path.split("/", 1)[1]


def error_files(log):
    found = set()
    for line in open(log, errors="replace"):
        m = HEAD.match(line)
        if m:
            found.add(rel(m.group(1)))
    return found


def main():
    kv = re.search(r"<kotlin.version>([^<]+)", open("pom.xml").read()).group(1)
    kc = open(f"{W}/kc-{kv}.txt").read().strip()
    cp = ":".join(p for p in re.split(r"[:\n]", open("target/classpath.txt").read()) if p)
    plugins = [f"{M2}/kotlin-serialization-compiler-plugin-embeddable/{kv}/kotlin-serialization-compiler-plugin-embeddable-{kv}.jar",
               f"{M2}/kotlin-parcelize-compiler/{kv}/kotlin-parcelize-compiler-{kv}.jar"]
    every = sorted(f for d in ("src/main/java", "stubs") for f in glob.glob(f"{d}/**/*.*", recursive=True)
                   if f.endswith((".kt", ".java")) and not R_FILE.search(f))
    generated = sorted(glob.glob("target/generated-sources/**/*.java", recursive=True))
    fixed = {l.strip() for l in open("left-out.txt").read().split("\n# Does not compile yet")[0].split("\n")
             if l.strip() and not l.startswith("#")}
    # a fixed line "src/main/java/X" leaves out the tree's X only, not a stand-in of that name in stubs/
    keep = [f for f in every if listed_name(f) not in fixed and f not in fixed]
    os.makedirs(L, exist_ok=True)
    while True:
        kts = [f for f in keep if f.endswith(".kt")]
        javas = [f for f in keep if f.endswith(".java")]
        subprocess.run(["rm", "-rf", f"{L}/kout", f"{L}/jout"])
        with open(f"{L}/kotlinc.args", "w") as a:
            a.write("\n".join(["-no-stdlib", "-no-reflect", "-nowarn", "-jvm-target", "17", "-d", f"{L}/kout",
                               "-cp", cp, "-Xnullability-annotations=@android.annotation:warn",
                               "-Xallow-kotlin-package"] + [f"-Xplugin={p}" for p in plugins] + kts + javas + generated) + "\n")
        subprocess.run(["java", "-Xmx14g", "-Xss8m", "-cp", kc, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                        f"@{L}/kotlinc.args"], stdout=open(f"{L}/kotlin.log", "w"), stderr=subprocess.STDOUT)
        drop = error_files(f"{L}/kotlin.log")
        crash = re.search(r"While analysing (\S+?\.kt)", open(f"{L}/kotlin.log", errors="replace").read())
        if crash:
            drop.add(rel(crash.group(1)))
        if not drop:
            with open(f"{L}/javac.args", "w") as a:
                # Lombok alone, as the build's javac runs it (@SneakyThrows), and no other processor
                lombok = [p for p in cp.split(":") if "/org/projectlombok/lombok/" in p]
                a.write("\n".join(["-processorpath", ":".join(lombok), "-XDshould-stop.ifError=FLOW", "-nowarn", "-Xmaxerrs", "1000000", "-encoding", "UTF-8", "-d",
                                   f"{L}/jout", "-cp", f"{cp}:{L}/kout"] + javas + generated) + "\n")
            subprocess.run(["javac", "-J-Xmx6g", "-J-Xss8m", f"@{L}/javac.args"],
                           stdout=open(f"{L}/javac.log", "w"), stderr=subprocess.STDOUT)
            drop = error_files(f"{L}/javac.log")
            if not drop:
                break
        print(f"{len(keep)} files, dropping {len(drop)}", flush=True)
        if drop - set(keep):
            sys.exit(f"errors outside the set (generated R?): {sorted(drop - set(keep))[:5]}")
        keep = [f for f in keep if f not in drop]
    kept = set(keep)
    old = open("left-out.txt").read().split("\n# Does not compile yet")[0].rstrip("\n")
    out = [old, "# Does not compile yet"]
    out += [listed_name(f) for f in every if f not in kept and listed_name(f) not in fixed and f not in fixed]
    open("left-out.txt", "w").write("\n".join(out) + "\n")
    print(f"builds {len(kept)} files; left out {len(every) - len(kept)}")


main()
