#!/bin/sh
# Called by maven-antrun-plugin (generate-sources). Args: BUILD_DIR JAR_TOOL FRAMEWORK_RES MANIFEST APP_RES_DIR
# 1. extracts each AAR copied by maven-dependency-plugin into its own folder ($T/aars/<repo layout>/)
# 2. rewrites the three AAPT2-only syntaxes that Debian's aapt (v1) rejects
# 3. links app + AAR resources with aapt into $T/resources.ap_ and writes R.java for the app
#    package and every AAR package that has resources (--extra-packages)
set -e
T=$1; JAR=$2; FW=$3; MANIFEST=$4; APPRES=$5
S=''; P=''
for aar in $(find "$T/aars" -name '*.aar' | sort); do
  d=$(dirname "$aar")
  if [ ! -f "$d/AndroidManifest.xml" ]; then
    (cd "$d" && "$JAR" xf "$(basename "$aar")" classes.jar libs res assets AndroidManifest.xml R.txt)
    if [ -d "$d/res" ]; then
      # API 30+ qualified folders reference framework resources that API 29 framework-res lacks
      find "$d/res" -maxdepth 1 -type d -name '*-v3[0-9]*' -exec rm -rf {} +
      # <id name="x"/> (AAPT2) -> <item type="id" name="x"/>; format= on android: attrs is a redefinition for aapt v1
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      # aapt v1 rejects forward references to ids (@id/x before @+id/x): declare on use
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p "$T/generated-sources/r"
echo "aapt extra packages: ${P#:}"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$APPRES" $S -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "${P#:}" -F "$T/resources.ap_"
# the code reads view ids as R.ViewIds too: the same ids under that name
R="$T/generated-sources/r/com/jiale/home/R.java"
sed -n '/^    public static final class id {/,/^    }/p' "$R" | sed '1s/class id/class ViewIds/' > "$T/viewids.part"
sed -i "/^public final class R {/r $T/viewids.part" "$R"
