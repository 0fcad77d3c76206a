#!/bin/sh
# Stand-in: check.sh <installPath> <downloadPath> prints the package files to
# download, one a line: exit 1 unsupported OS, 2 not installed, 3 changed, 0 up to date.
. "$(dirname "$0")/common.sh"
case "$(uname)" in Linux|Darwin) ;; *) exit 1 ;; esac
if [ ! -f "${1}gwloader" ]; then
	printf '%s\n' $FILES
	exit 2
fi
changed=$(cd "$1" && md5sum -c "${2}files.md5" 2>/dev/null | grep -v ': OK$' | sed 's/: FAILED.*$//')
[ -z "$changed" ] || { echo "$changed"; exit 3; }
