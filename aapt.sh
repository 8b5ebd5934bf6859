#!/usr/bin/env bash
# Run by the build before compiling: unpacks the aars in target/aar, puts their classes in
# target/classes, and compiles the app's resources and assets with theirs into R (the app's and
# each library's) and target/app.ap_, the resources apk that Robolectric reads.
set -eu
cd "$(dirname "$0")/target"
rm -rf aar-x && mkdir -p aar-x classes generated-sources/r
res=() pkgs=()
for aar in aar/*.aar; do
  d=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [[ -f $d/classes.jar ]] && unzip -qo "$d/classes.jar" -d classes
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  if [[ -d $d/res ]]; then
    # aapt v1 reads an id only in its long form.
    find "$d/res" -name '*.xml' -exec sed -i 's|<id name=|<item type="id" name=|' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F app.ap_
