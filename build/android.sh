#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar and puts their classes on the
# class path (target/classes); aapt v1 builds the resource table: the app's R (and de.garrotec.mc.R,
# the SDK's R over the same table), target/resources.ap_ that Robolectric reads, and an R class for
# each library, written from the library's R.txt with the final ids from the app's R.txt.
# Usage: build/android.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
fw=$1
t=target
gen=$t/generated-sources/r
mkdir -p $t/classes $t/test-classes/com/android/tools
rm -rf $gen && mkdir -p $gen

libres=()
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $t/classes
    done
    # aapt v1 reads neither <id name=""/> nor a format on a framework attribute in a styleable.
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
      -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*" \(name="android:[^"]*"\)|<attr \1|g' {} +
    touch "$d/.unpacked"
  fi
  [ -d "$d/res" ] && libres+=(-S "$d/res")
done

# aapt v1 wants an id created (@+id) before a file refers to it (@id): declare all of them first.
mkdir -p $t/ids/values
{ echo '<resources>'
  grep -rhoE '"@\+?id/[A-Za-z0-9_.]+' src/main/res $t/aar/*/res 2>/dev/null | sed 's|.*id/||' | sort -u |
    sed 's|.*|  <item type="id" name="&"/>|'
  echo '</resources>'; } > $t/ids/values/ids.xml

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res "${libres[@]}" -S $t/ids "${assets[@]}" -J $gen -F $t/resources.ap_ \
  --output-text-symbols $t --extra-packages de.garrotec.mc

# Library R classes; a package whose R.java the sources already hold keeps that copy.
for d in $t/aar/*/; do
  [ -f "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  dir=${pkg//.//}
  [ -f "src/main/java/$dir/R.java" ] || [ -f "$gen/$dir/R.java" ] && continue
  mkdir -p "$gen/$dir"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); final[key] = v; next }
    {
      v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
      if (($2 " " $3) in final) v = final[$2 " " $3]
      if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
      body[$2] = body[$2] "    public static " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
      print "}"
    }' $t/R.txt "$d/R.txt" > "$gen/$dir/R.java"
done

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.sellemex.netcheck
PROPS
