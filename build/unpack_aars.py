"""Puts the AAR dependencies to work in a plain Maven build: each AAR's classes.jar goes into
target/classes, and Debian's aapt makes the R classes of every AAR (and of this module) from their
res/ folders, compiled into target/classes too, with target/resources.ap_ for Robolectric."""
import glob, os, re, subprocess, sys, zipfile

target = sys.argv[1]
classes = os.path.join(target, "classes")
res_root = os.path.join(target, "aar-res")
os.makedirs(classes, exist_ok=True)
packages, res_dirs = [], []
for aar in sorted(glob.glob(os.path.join(target, "aar", "*.aar"))):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if "classes.jar" in names:
            jar = os.path.join(target, "aar", name + "-classes.jar")
            with open(jar, "wb") as f:
                f.write(z.read("classes.jar"))
            with zipfile.ZipFile(jar) as cj:
                cj.extractall(classes)
        manifest = z.read("AndroidManifest.xml").decode()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if res:
            out = os.path.join(res_root, name)
            for n in res:
                dest = os.path.join(out, n)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                data = z.read(n)
                if n.endswith(".xml"):
                    text = data.decode()
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
                    data = text.encode()
                with open(dest, "wb") as f:
                    f.write(data)
            res_dirs.append(os.path.join(out, "res"))
gen = os.path.join(target, "gen")
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen, "-M", "src/main/AndroidManifest.xml",
       "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", os.path.join(target, "resources.ap_"),
       "--extra-packages", ":".join(sorted(set(packages)))]
if os.path.isdir("src/main/res"):
    cmd += ["-S", "src/main/res"]
for d in res_dirs:
    cmd += ["-S", d]
subprocess.run(cmd, check=True)
subprocess.run(["javac", "-nowarn", "-d", classes] + glob.glob(os.path.join(gen, "**", "R.java"), recursive=True), check=True)
