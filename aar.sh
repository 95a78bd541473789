#!/bin/sh
# aar.sh TARGET_DIR SRC_MAIN FRAMEWORK_RES_APK EXCLUDE_LIST
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies
# put every main AAR in TARGET/aar/main and every test-only AAR in TARGET/aar/test.
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs:
#     target/test-classes), which kotlinc, javac and surefire all have on their class path;
#  2. makes each main AAR's res/ digestible by Debian's aapt (v1, Android 10) and runs aapt over
#     src/main/res + all of them: R.java for the app package, target/resources.ap_ (compiled
#     resources + manifest) and R.txt; then an R.java per AAR package holding that AAR's own
#     symbols (its R.txt) with the final ids;
#  3. writes test-classes/com/android/tools/test_config.properties, where Robolectric finds the .ap_;
#  4. copies src/main/java to TARGET/src less the files that EXCLUDE_LIST names (first word of a line,
#     relative to src/main/java; '#' starts a comment): both compilers read TARGET/src.
set -eu
T=$1; M=$2; FW=$3; X=$4
GEN="$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

fixres() { # $1 = an AAR's res dir. aapt2-only syntax and API>29 bits that aapt v1 rejects.
  R=$1
  for q in "$R"/*-v*; do            # qualifiers above framework-res's API 29: drop
    [ -d "$q" ] || continue
    v=${q##*-v}; case $v in *[!0-9]*) continue;; esac
    if [ "$v" -ge 30 ]; then rm -rf "$q"; fi
  done
  find "$R" -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="\([^"]*\)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#<dimen name="\([^"]*\)">\([^<]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
    -e 's#"@id/#"@+id/#g' {} +
  V="$R/values/values.xml"
  if [ -f "$V" ] && grep -q '<macro ' "$V"; then   # inline <macro>s, then drop them
    sed -n 's#^\s*<macro name="\([^"]*\)">\(.*\)</macro>\s*$#s|"@macro/\1"|"\2"|g\ns|>@macro/\1<|>\2<|g#p' "$V" > "$R/../macro.sed"
    sed -i '/^\s*<macro name=/d' "$V"
    grep -rl '@macro/' "$R" | xargs -r sed -i -f "$R/../macro.sed"
  fi
}

unaar() { # $1 dir holding *.aar, $2 class dir
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}"
    if [ ! -d "$d" ]; then
      mkdir -p "$d"
      unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
      if [ -d "$d/res" ]; then fixres "$d/res"; fi
    fi
    stamp="$2/.aar-$(basename "$d")"
    [ -e "$stamp" ] && continue
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    touch "$stamp"
  done
  rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
}
unaar "$T/aar/main" "$T/classes"
unaar "$T/aar/test" "$T/test-classes"

# aapt: app res first (leftmost -S wins), then each AAR's res, added with --auto-add-overlay
RES="-S $M/res"
for d in "$T"/aar/main/*/; do
  if [ -d "${d}res" ]; then RES="$RES -S ${d}res"; fi
done
rm -rf "$GEN"; mkdir -p "$GEN"
# res/values/public.xml fixes ids (the numeric ids in code). aapt v1 fills the type slots that no
# <public> names from slot 1 up, and slot 1 must be attr (or empty): so each type that public.xml
# does not name gets one <public> entry in a free slot, from a first run without public.xml.
P="$T/pins"; rm -rf "$P"
if [ -f "$M/res/values/public.xml" ]; then
  mkdir -p "$P/app" "$P/gen" "$P/res/values"; cp -r "$M/res" "$P/app/"; rm "$P/app/res/values/public.xml"
  # shellcheck disable=SC2086
  aapt package -f --auto-add-overlay --no-version-vectors -M "$M/AndroidManifest.xml" \
    $(echo "$RES" | sed "s#-S $M/res#-S $P/app/res#") -I "$FW" -J "$P/gen" --output-text-symbols "$P"
  awk 'NR == FNR { if (match($0, /type="[a-z]+"/)) { t = substr($0, RSTART + 6, RLENGTH - 7)
                   if (match($0, /id="0x7f[0-9a-f][0-9a-f]/)) used[t] = substr($0, RSTART + 8, 2) }; next }
       $1 == "int" && $2 != "styleable" && !($2 in first) && ($2 != "style" || $3 !~ /_/) { first[$2] = $3 }
       END { for (t in used) taken[tolower(used[t])] = 1
             print "<resources>"; s = 2
             for (t in first) if (!(t in used)) {
               while (sprintf("%02x", s) in taken) s++
               printf "    <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\" />\n", t, first[t], s; s++ }
             print "</resources>" }' "$M/res/values/public.xml" "$P/R.txt" > "$P/res/values/pins.xml"
  RES="-S $M/res -S $P/res${RES#-S $M/res}"
fi
# shellcheck disable=SC2086
ASSETS=""; [ -d "$M/assets" ] && ASSETS="-A $M/assets"   # the app's assets go into the .ap_ too
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$M/AndroidManifest.xml" $RES -I "$FW" $ASSETS \
  -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$T"

# the app's other R packages (imported by the sources) get the app's symbols too
EXTRA="app.game.empowerment.sdk.ember app.res app.support.res app.support.resources app.ui com.design.widget ui.lib ui.res"
APP_R="$GEN/$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$M/AndroidManifest.xml" | head -n 1 | tr . /)/R.java"
for p in $EXTRA; do
  out="$GEN/$(echo "$p" | tr . /)"; mkdir -p "$out"
  sed "1,/^package /s/^package .*;/package $p;/" "$APP_R" > "$out/R.java"
done

# one R class per AAR package: that package's R.txt symbols, with the ids aapt just gave them
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$M/AndroidManifest.xml" | head -n 1)
for d in "$T"/aar/main/*/; do
  [ -s "${d}R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then echo "$p ${d}R.txt"; fi
done | sort > "$T/aar-packages.txt"
for p in $(cut -d' ' -f1 "$T/aar-packages.txt" | uniq); do
  out="$GEN/$(echo "$p" | tr . /)"; mkdir -p "$out"
  # shellcheck disable=SC2046
  awk -v pkg="$p" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[$2 " " $3] = v; next }
    !(($2 " " $3) in seen) {
      seen[$2 " " $3] = 1
      v = (($2 " " $3) in id) ? id[$2 " " $3] : ($1 == "int[]" ? "{ }" : "0")
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (t in body) print "  public static final class " t " {\n" body[t] "  }"
      print "}"
    }' "$T/R.txt" $(awk -v p="$p" '$1 == p { print $2 }' "$T/aar-packages.txt") > "$out/R.java"
done

A="$M/assets"; [ -d "$A" ] || { A="$T/assets"; mkdir -p "$A"; }
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$M/AndroidManifest.xml
android_merged_assets=$A
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF

rm -rf "$T/src"; mkdir -p "$T/src"; cp -al "$M/java/." "$T/src/"
sed -e 's/#.*//' "$X" | while read -r f _; do
  if [ -n "$f" ]; then rm -f "$T/src/$f"; fi
done
